/*
 * Declares queries on a typed element: naming, a default value of T, modifiers and matching.
 */
package unnamed

interface TypedInfo<T> : DeclarationContainer, AnnotationHolder, Serializable2 {
    fun isNamed(): Boolean

    fun defaultValue(): T?

    fun isNested(): Boolean

    fun isAbstract(): Boolean

    fun matches(other: Any?): Boolean

    fun displayName(): String?

    fun isSealed(): Boolean

    fun qualifiedName(): String?
}

/*
 * Describes an annotation use by type, named argument values and source, with the qualified name
 * taken from its annotation class unless that class is missing or an error class.
 */
package unnamed

interface AnnotatedElement2 {
    val type: KotlinType
    val argumentValues: Map<Name, TypedValue4<*>>
    val source: SourceElement
    val fqName: FqName?
        get() {
            val klass = annotationClassOf()
            if (klass == null || klass.isErrorClass) return null

            return klass.fqNameOf()
        }
}

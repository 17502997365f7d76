/*
 * Marks a declaration that exposes its type parameters as an ordered list.
 */
package unnamed

interface TypeParameterOwner : Declaration {
    val typeParameters: List<TypeParameter>
}

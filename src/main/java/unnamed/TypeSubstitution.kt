/*
 * Records which type argument replaces each type parameter of a descriptor, linked to an outer
 * substitution to form a chain. findArgument looks a parameter up at this level only, while
 * containsDescriptor checks whether a descriptor appears anywhere along the chain.
 */
package unnamed

internal class TypeSubstitution private constructor(
    val outer: TypeSubstitution?,
    val descriptor: InlineClassTypeInfo,
    val arguments: List<TypeArgument>,
    val substitution: kotlin.collections.Map<TypeParameterDescriptor, TypeArgument>
) {
    companion object {
        fun create(outer: TypeSubstitution?, typeAliasDescriptor: InlineClassTypeInfo, arguments: List<TypeArgument>): TypeSubstitution {
            val mappedTypeParameters = typeAliasDescriptor.typeConstructor.parameters.map { parameter ->
                parameter.original
            }
            // zip pairs by position and stops at the shorter list, so surplus parameters or
            // arguments get no entry.
            val substitution = mappedTypeParameters.zip(arguments).toMap()
            return TypeSubstitution(outer, typeAliasDescriptor, arguments, substitution)
        }
    }

    fun findArgument(constructor: TypeConstructor): TypeArgument? {
        val descriptorWithError = constructor.declarationDescriptor as? TypeParameterDescriptor
        return descriptorWithError?.let { substitution[descriptorWithError] }
    }

    fun containsDescriptor(descriptor: InlineClassTypeInfo): Boolean =
        this.descriptor == descriptor || (outer != null && outer.containsDescriptor(descriptor))
}

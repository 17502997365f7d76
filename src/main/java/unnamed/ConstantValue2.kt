/*
 * Holds a list of typed values whose type comes from an injected function. computeType validates
 * that result unless it is dynamic or an error type, then returns it.
 */
package unnamed

internal open class ConstantValue2(
    value: List<TypedValue4<*>>,
    computeType: (ClassDescriptorLike) -> AbstractTypeDescriptor
) : TypedValue4<List<TypedValue4<*>>>(value) {
    val computeTypeFn: (ClassDescriptorLike) -> AbstractTypeDescriptor = computeType

    override fun computeType(module: ClassDescriptorLike): AbstractTypeDescriptor {
        val type = computeTypeFn(module)
        if (!BuiltInTypes.isDynamic(type) && !BuiltInTypes.isError(type)) {
            BuiltInTypes.validateType(type)
        }
        return type
    }
}

package unnamed

/**
 * A [BaseValueWrapper] that holds an [Int] value; its type is the module's built-in int type.
 */
internal class IntegerValueType(value: Int) : BaseValueWrapper<Int>(value) {
    /**
     * The type comes from the module's static scope, not from the wrapped value.
     */
    override fun computeType(module: ClassDescriptorLike): Delegate =
        module.staticScope.getIntType()
}

/*
 * Constant that holds an Int and presents it as UInt.
 */
package unnamed

class UIntValue(value: Int) : ValueWrapperBase<Int>(value) {
    /**
     * Falls back to an error type when the module lacks UInt.
     */
    override fun computeType(module: ClassDescriptorLike): AbstractTypeDescriptor {
        return ClassResolver.findClass(module, BuiltInNames.UnsignedIds.UINT)?.defaultType
            ?: ConstantFactory.createErrorType(
                ConstantErrorKind.NOT_FOUND_UNSIGNED_TYPE,
                "UInt"
            )
    }

    /**
     * For example, value 5 prints as 5.toUInt().
     */
    override fun toString(): String {
        return "$value.toUInt()"
    }
}

/*
 * Wraps a Short constant typed via the static scope.
 */
package unnamed

class ShortTypeLiteral(value: Short) : BaseValueWrapper<Short>(value) {
    override fun computeType(module: ClassDescriptorLike): FlexibleType2 {
        return module.getStaticScope().shortType
    }
    
    /**
     * For example, value 5 prints as 5.toShort().
     */
    override fun toString(): String = "$value.toShort()"
}

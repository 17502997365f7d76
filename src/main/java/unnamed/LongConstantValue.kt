/*
 * Wraps a Long constant and types it as the module's static long type.
 */
package unnamed

class LongConstantValue(value: Long) : BaseValueWrapper<Long>(value) {
    override fun computeType(module: ClassDescriptorLike): FlexibleType2 = module.staticScope.longType
    /**
     * Renders, for example, 5 as "5.toLong()".
     */
    override fun toString() = "$value.toLong()"
}

/*
 * Wraps a byte constant, typed by the module's static scope and printed as a literal such as
 * -5.toByte().
 */
package unnamed

internal class ByteValue(value: Byte) : BaseValueWrapper<Byte>(value) {
    override fun computeType(module: ClassDescriptorLike): FlexibleType2 {
        val byteType: FlexibleType2 = module.staticScope.byteType
        return byteType
    }

    override fun toString(): String = value.toInt().toString() + ".toByte()"
}

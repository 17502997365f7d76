/*
 * Wraps a Byte and compares and prints it as 0 to 255 by masking with 255. For example, byte -1
 * becomes 255, so it sorts after byte 1.
 */
package unnamed

@JvmInline
public value class UnsignedByte(public val value: Byte) : Comparable<UnsignedByte> {
    public companion object

    public override operator fun compareTo(other: UnsignedByte): Int {
        val otherByte: Byte = other.value
        val thisUnsigned = value.toInt() and 255
        val otherUnsigned = otherByte.toInt() and 255
        return Integer.compare(thisUnsigned, otherUnsigned)
    }

    public override fun toString(): String {
        return (value.toInt() and 255).toString()
    }
}

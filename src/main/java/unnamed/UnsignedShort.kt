/*
 * Wraps a Short and reads its bits as unsigned.
 */
package unnamed

/** A 16-bit unsigned integer value. */
@JvmInline
value class UnsignedShort(val value: Short) : Comparable<UnsignedShort> {

    /**
     * -1 reads as 65535, so it sorts above 1.
     */
    override fun compareTo(other: UnsignedShort): Int = value.toUShort().compareTo(other.value.toUShort())

    override fun toString(): String = value.toUShort().toString()

    companion object
}

package unnamed

import kotlin.jvm.JvmInline

/**
 * Wraps an Int whose bits are read as unsigned for comparison and printing.
 */
@JvmInline
value class UnsignedInt(private val data: Int) : Comparable<UnsignedInt> {

    /**
     * Example: -1 sorts above 1 because it reads as 4294967295.
     */
    override fun compareTo(other: UnsignedInt) = data.toUInt().compareTo(other.data.toUInt())

    override fun toString() = data.toUInt().toString()

    companion object
}

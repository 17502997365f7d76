/*
 * A closed Int range with step 1. Every empty range equals every other and hashes to -1; non-empty
 * ranges compare by first and last, so 3..5 hashes to 31*3+5 = 98.
 */
package unnamed

class IntRange2(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1), ClosedRange<Int> {

    companion object {
        /**
         * first 1 > last 0, so EMPTY is empty.
         */
        private val EMPTY = IntRange2(1, 0)
        fun getEMPTY(): IntRange2 { return EMPTY }
    }

    override val start: Int get () = first
    override val endInclusive: Int get () = last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange2) {
            return isEmpty() && other.isEmpty() ||
                    first == other.first && last == other.last
        }
        return false
    }

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * first + last)

    override fun isEmpty(): Boolean = first > last

    override fun contains(value: Int): Boolean = first <= value && value <= last

    override fun toString(): String = "$first..$last"
}

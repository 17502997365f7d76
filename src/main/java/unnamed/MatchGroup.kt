/*
 * Holds a matched substring and its index range, with equality and hashing over both fields, so
 * equal groups behave alike as map keys and set members.
 */
package unnamed

class MatchGroup(
    val value: String,
    val range: IntRange
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MatchGroup) return false

        if (value != other.value) return false
        if (range != other.range) return false

        return true
    }

    /**
     * Multiplying by 31 before adding makes both value and range affect the hash.
     */
    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + range.hashCode()
        return result
    }

    override fun toString(): String {
        return "MatchGroup(value=$value, range=$range)"
    }
}

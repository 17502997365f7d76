/*
 * Holds a percent and a direction; equality, hash and text all use both fields, the way a data
 * class would.
 */
package unnamed

class PercentDirection constructor(val percent: Int, val direction: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentDirection) return false
        if (percent != other.percent) return false
        if (direction != other.direction) return false
        return true
    }

    override fun hashCode(): Int {
        var result = percent.hashCode()
        // For example, percent 50 and direction 1 hash to 31*50+1 = 1551.
        result = 31 * result + direction.hashCode()
        return result
    }

    override fun toString(): String {
        return "VisiblePercentDirectionData(percent=$percent, direction=$direction)"
    }
}

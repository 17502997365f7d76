/*
 * Holds an immutable pair of lower and upper values of any type with value equality: instances are
 * equal when both bounds match by ==, and hashCode folds both with factor 31, counting null as 0.
 */
package unnamed

/**
 * 一对下界与上界
 */
class ApproximationBounds<T>(
    private val lower: T,

    private val upper: T
) {

    fun getLower(): T {
        return lower
    }

    fun getUpper(): T {
        return upper
    }

    /**
     * Reads the same field as getLower; each accessor pair returns one value.
     */
    fun getLowerBound(): T {
        return lower
    }

    fun getUpperBound(): T {
        return upper
    }


    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is ApproximationBounds<*>) {
            return false
        }
        if (lower != o.lower) {
            return false
        }
        return if (upper != o.upper) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = lower?.hashCode() ?: 0
        result = 31 * result + (upper?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ApproximationBounds(lower=$lower, upper=$upper)"
    }
}

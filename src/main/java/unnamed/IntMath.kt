/*
 * Adds a static varargs max that folds over every int; max(3, 7, 5) is 7 and max(4) is 4.
 */
package unnamed

public open class IntMath : FloatCompare() {
    companion object {
        @JvmStatic
        public fun max(value: Int, vararg other: Int): Int {
            var result = value
            for (item in other) {
                result = Math.max(result, item)
            }
            return result
        }
    }
}

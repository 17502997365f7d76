package unnamed

/**
 * Cuts the permanent floor's list into slices for showing it top down: the first slice holds the
 * cards up to the first one whose condition is not 0 (one that must still be loaded); each such
 * card starts the next slice. The condition runs once on every item, in order.
 */
object CardSlicer {
    fun <T> slice(list: List<T>, condition: (T) -> Int): List<List<T>> {
        val slices = ArrayList<MutableList<T>>()
        var current = ArrayList<T>()
        slices.add(current)
        for (item in list) {
            if (condition(item) != 0) {
                current = ArrayList()
                slices.add(current)
            }
            current.add(item)
        }
        return slices
    }
}

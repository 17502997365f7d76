package unnamed

/**
 * Sorts the permanent floor's list into slices by the index that the condition gives each card
 * (0: shown from its cached view; 1: must still be loaded), keeping the list's order within each
 * slice. The condition runs once on every item, in order.
 */
object CardSlicer {
    fun <T> slice(list: List<T>, condition: (T) -> Int): List<List<T>> {
        val slices = ArrayList<MutableList<T>>()
        slices.add(ArrayList())
        for (item in list) {
            val index = condition(item)
            while (slices.size <= index) slices.add(ArrayList())
            slices[index].add(item)
        }
        return slices
    }
}

package unnamed

/**
 * Compares two id lists as the permanent card use case needs: element by element in order, or as
 * the same elements in any order.
 */
object ListCompareUtils {

    /** True when both lists have the same size and [predicate] holds for every pair at one index. */
    fun <A, B> allPairwise(first: List<A>?, second: List<B>?, predicate: (A, B) -> Boolean): Boolean {
        if (first == null || second == null || first.size != second.size) return false
        return first.indices.all { predicate(first[it], second[it]) }
    }

    /** True when both lists hold the same elements, each as many times, in any order. */
    fun <T> haveSameElements(first: List<T>?, second: List<T>?): Boolean {
        if (first == null || second == null || first.size != second.size) return false
        return first.groupingBy { it }.eachCount() == second.groupingBy { it }.eachCount()
    }
}

/*
 * Orders items by sortKey, placing fixed items before unfixed ones when the keys are equal.
 */
package unnamed

abstract class PrioritizedItem : Comparable<PrioritizedItem> {
    abstract val sortKey: SortPriority

    abstract val isFixed: Boolean

    override fun compareTo(other: PrioritizedItem): Int {
        val result = sortKey.compareTo(other.sortKey)
        // Two fixed or two unfixed items with equal keys still compare as 0.
        if (result == 0) {
            // 在同级下固定卡片排在前面
            if (!isFixed && other.isFixed) return 1
            if (isFixed && !other.isFixed) return -1
        }
        return result
    }
}

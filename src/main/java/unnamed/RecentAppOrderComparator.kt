/*
 * Used by SuggestFolderDataUtil.sortByInstallTime and applies the same logic as
 * RecentAppComparator. Equal non-zero createTimes compare as 0, so sortedWith keeps their input
 * order.
 */
package unnamed

/**
 * 排序规则与RecentAppComparator相同
 */
internal object RecentAppOrderComparator : Comparator<AppResource2> {
    override fun compare(o1: AppResource2, o2: AppResource2): Int {
        return if (o1.getCreateTime() == o2.getCreateTime()) {
            if (o1.getCreateTime() == 0L) {
                (o1.getExtra()?.getStartTime() ?: 0L).compareTo(o2.getExtra()?.getStartTime() ?: 0L)
            } else {
                o2.getCreateTime().compareTo(o1.getCreateTime())
            }
        } else {
            if (o1.getCreateTime() != 0L && o2.getCreateTime() != 0L) {
                o2.getCreateTime().compareTo(o1.getCreateTime())
            } else {
                // When exactly one createTime is 0, ascending order puts that app first, provided
                // the other createTime is positive.
                o1.getCreateTime().compareTo(o2.getCreateTime())
            }
        }
    }
}

package unnamed

/**
 * 排序规则与RecentAppComparator相同
 */
internal object RecentAppOrderComparator : Comparator<AppResource> {
    /**
     * Keep identical to RecentAppComparator, so that sortByInstallTime and
     * sortByInstallOrDownloadTime order apps the same way.
     */
    override fun compare(o1: AppResource, o2: AppResource): Int {
        return if (o1.createTime == o2.createTime) {
            if (o1.createTime == 0L) {
                (o1.downloadInfo?.startTime ?: 0L).compareTo(o2.downloadInfo?.startTime ?: 0L)
            } else {
                o2.createTime.compareTo(o1.createTime)
            }
        } else {
            if (o1.createTime != 0L && o2.createTime != 0L) {
                o2.createTime.compareTo(o1.createTime)
            } else {
                o1.createTime.compareTo(o2.createTime)
            }
        }
    }
}

/*
 * Used by sortByInstallOrDownloadTime. For example, createTimes 0, 5 and 9 sort as 0, 9, 5. Apps
 * tied at 0 are ordered by extra startTime, and a missing extra counts as 0.
 */
package unnamed

/**
 * createTime为0的排在前面（按startTime升序），其余按createTime降序
 */
internal object RecentAppComparator : Comparator<AppResource2> {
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
                // Exactly one createTime is 0 here. Ascending order puts it first only while the
                // other createTime is positive.
                o1.getCreateTime().compareTo(o2.getCreateTime())
            }
        }
    }
}

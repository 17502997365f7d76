/*
 * Holds one snapshot of schedule data and compares it with another snapshot to tell which part
 * changed. Each is...Update method returns true at the first difference it finds. It checks sizes
 * before comparing items by position with equals, and a null argument goes through safe calls.
 * summaryTaskList stays sorted by TaskSummaryComparator, which drives iteration order and the
 * set-based comparison.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger.Companion.d
import java.util.concurrent.ConcurrentSkipListSet

class ScheduleBean {
    var scheduleList: List<ScheduleItemData>? = null
    var lastMonth: Int = 0
    var latestEndTimeStamp: Long = -1
    var todayLatestEndTimeStamp: Long = -1

    var scheduleSummary: List<Int> = mutableListOf() // 周日程数量
    var weekScheduleSummaryNum: Int = 0 // 周任务数量
    var weekLatestEndTime = "" // 本周最近的日程
    var weekLatestEndTimeWeekDay = "" // 本周最近的日程
    var taskNumberOfLastMonth: Int = 0
    val lastMonthTaskNum: Int
        get() = taskNumberOfLastMonth

    /**
     * Uniqueness comes from the comparator, not equals: a second bean with the same number and
     * type is treated as a duplicate and not added.
     */
    val summaryTaskList: ConcurrentSkipListSet<TaskSummaryBean> by lazy {
        ConcurrentSkipListSet(TaskSummaryComparator())
    }
    /**
     * Exposes the same set as read-only, without copying it.
     */
    val taskSummaryBeans: Set<TaskSummaryBean>
        get() = summaryTaskList

    // 按数量降序，数量相同时按类型升序
    class TaskSummaryComparator : Comparator<TaskSummaryBean> {
        /**
         * Example: (number 5, type 2) sorts before (3, 1), and (3, 1) sorts before (3, 2).
         */
        override fun compare(taskSummary1: TaskSummaryBean, taskSummary2: TaskSummaryBean): Int {
            return if (taskSummary1.number > taskSummary2.number) {
                -1
            } else if (taskSummary1.number < taskSummary2.number) {
                1
            } else if (taskSummary1.type > taskSummary2.type) {
                1
            } else if (taskSummary1.type < taskSummary2.type) {
                -1
            } else 0
        }
    }

    fun isScheduleSummaryUpdate(scheduleBean: ScheduleBean?): Boolean {
        d(TAG, "isScheduleSummaryUpdate ================")
        d(TAG, "scheduleSummary:%s", scheduleSummary)
        d(TAG, "============")
        // A null argument compares this non-null string with null, so it reports a change here.
        val isWeekLatestEndTimeUpdate = weekLatestEndTime != scheduleBean?.weekLatestEndTime
        if (isWeekLatestEndTimeUpdate) {
            return true
        }
        val isTodayEndTimeUpdate = weekLatestEndTimeWeekDay != scheduleBean?.weekLatestEndTimeWeekDay
        if (isTodayEndTimeUpdate) {
            return true
        }
        // Sizes are compared first so that extra trailing items in the new list are caught before
        // the index loop.
        if (scheduleBean?.scheduleSummary?.size != scheduleSummary.size) {
            return true
        }
        // return inside this inline lambda exits the whole method, not just one iteration.
        scheduleSummary.forEachIndexed { index, value ->
            if (value != (scheduleBean?.scheduleSummary?.getOrNull(index))) {
                return true
            }
        }
        return false
    }

    fun isTodayScheduleListUpdate(scheduleBean: ScheduleBean?): Boolean {
        d(TAG, "isTodayScheduleListUpdate ============")
        d(TAG, "============")
        d(TAG, "============")
        // If both lists are null, the sizes are both null and equal, the loop is skipped and the
        // result is false.
        if (scheduleBean?.scheduleList?.size != scheduleList?.size) {
            return true
        }
        scheduleList?.forEachIndexed { index, value ->
            if (value != (scheduleBean?.scheduleList?.getOrNull(index))) {
                return true
            }
        }
        return false
    }

    fun isUpcomingTaskListUpdate(scheduleBean: ScheduleBean?): Boolean {
        d(TAG, "isUpcomingTaskListUpdate ============")
        d(TAG, "============")
        d(TAG, "============")

        // Upcoming means daysToCurrentDay is 0 or 1; items with a null value are dropped.
        val oldUpcomingTaskList = scheduleList?.filter {
            it.daysToCurrentDay != null && it.daysToCurrentDay in 0..1
        }

        val newUpcomingTaskList = scheduleBean?.scheduleList?.filter {
            it.daysToCurrentDay != null && it.daysToCurrentDay in 0..1
        }
        if (newUpcomingTaskList?.size != oldUpcomingTaskList?.size) {
            return true
        }
        oldUpcomingTaskList?.forEachIndexed { index, value ->
            if (value != newUpcomingTaskList?.getOrNull(index)) {
                return true
            }
        }
        return false
    }

    fun isCommonTaskListUpdate(scheduleBean: ScheduleBean?): Boolean {
        d(TAG, "isCommonTaskListUpdate ============")
        d(TAG, "============")
        d(TAG, "============")

        val oldCommonTaskList = scheduleList?.filter {
            // Keeps items that are not overdue and whose complete state is not "1".
            !it.isOverDue && it.complete != "1"
        }

        val newCommonTaskList = scheduleBean?.scheduleList?.filter {
            !it.isOverDue && it.complete != "1"
        }
        if (newCommonTaskList?.size != oldCommonTaskList?.size) {
            return true
        }
        oldCommonTaskList?.forEachIndexed { index, value ->
            if (value != newCommonTaskList?.getOrNull(index)) {
                return true
            }
        }
        return false
    }

    fun isSummaryTaskListUpdate(scheduleBean: ScheduleBean?): Boolean {
        d(TAG, "isSummaryTaskListUpdate ============")
        d(TAG, "isSummaryTaskListUpdate ============")
        d(TAG, "isSummaryTaskListUpdate ============")
        // With equal sizes, both iterators run out together, and items are compared pairwise in
        // comparator order using equals.
        if (scheduleBean == null || scheduleBean.summaryTaskList.size != summaryTaskList.size) {
            return true
        }
        val oldTaskList = summaryTaskList.iterator()
        val newTaskList = scheduleBean.summaryTaskList.iterator()

        while (true) {
            if (oldTaskList.hasNext() && newTaskList.hasNext()) {
                if (oldTaskList.next() != newTaskList.next()) {
                    return true
                }
            } else {
                break
            }
        }
        return false
    }

    override fun toString(): String {
        // Logs only the schedule list size, not its items.
        return "ScheduleBean(scheduleList.size=${scheduleList?.size}, lastMonth=$lastMonth," +
                " todayLatestEndTimeStamp=$todayLatestEndTimeStamp, scheduleSummary=$scheduleSummary, " +
                "weekScheduleSummaryNum=$weekScheduleSummaryNum, weekLatestEndTime=$weekLatestEndTime," +
                "weekLatestEndTimeWeekDay=$weekLatestEndTimeWeekDay, " +
                "summaryTaskList$summaryTaskList, taskNumberOfLastMonth$taskNumberOfLastMonth)"
    }

    companion object {
        private const val TAG = "ScheduleBean"
    }
}

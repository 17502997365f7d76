/*
 * Turns a ScheduleInfo into the upload Schedule model. buildSchedule first calls mergeTodayItems,
 * which sorts today's entries by start time and folds overlapping ones into single spans with
 * summed counts. It then copies festivals and countdowns, treating a null list as empty. Only when
 * type is "day" does it keep each entry's days-to-current-day value and fill in task and
 * closeTask. The object holds no state between calls.
 */
package unnamed

import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCloseTask
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryCountdown
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryFestival
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryTask
import com.hihonor.intelligent.feature.memory.domain.model.upload.MemoryToday
import com.hihonor.intelligent.feature.memory.domain.model.upload.Schedule
import com.hihonor.intelligent.feature.memory.domain.model.upload.ScheduleTask
import kotlin.math.max

object ScheduleBuilder {

    fun mergeTodayItems(list: List<TodaySchedule>): List<MemoryToday> {
        val items = mutableListOf<MemoryToday>()
        // Sorting by start lets each entry be checked against only the last merged span; sortedBy
        // builds a new list, so the caller's list keeps its order.
        list.sortedBy { it.todayStartTimeStamp }.forEach { todaySchedule ->
            if (items.isEmpty()) {
                items.add(
                    MemoryToday(
                        todaySchedule.todayScheduleCount,
                        todaySchedule.todayStartTimeStamp,
                        todaySchedule.todayLatestEndTimeStamp,
                    )
                )
            } else {
                val lastItem = items.last()
                // An end equal to the next start also counts as overlap, so spans 10–20 and 20–25
                // merge into 10–25.
                if (lastItem.todayLatestEndTimeStamp >= todaySchedule.todayStartTimeStamp) {
                    val newItem = MemoryToday(
                        lastItem.todayScheduleCount + todaySchedule.todayScheduleCount,
                        lastItem.todayStartTimeStamp,
                        max(lastItem.todayLatestEndTimeStamp, todaySchedule.todayLatestEndTimeStamp)
                    )
                    // The merged item replaces the last one, so the list stays sorted and
                    // non-overlapping.
                    items.removeAt(items.size - 1)
                    items.add(newItem)
                } else {
                    items.add(
                        MemoryToday(
                            todaySchedule.todayScheduleCount,
                            todaySchedule.todayStartTimeStamp,
                            todaySchedule.todayLatestEndTimeStamp
                        )
                    )
                }
            }
        }
        return items
    }

    /**
     * For any type other than "day", festival and countdown entries get null for the day offset,
     * and task and closeTask are not set here.
     */
    fun buildSchedule(scheduleInfo: ScheduleInfo, type: String?): Schedule {

        val schedule = Schedule()

        schedule.today = mergeTodayItems(scheduleInfo.today ?: emptyList())

        val festivalList = mutableListOf<MemoryFestival>()
        (scheduleInfo.festival ?: emptyList()).forEach {
            festivalList.add(
                if (type == "day") {
                    MemoryFestival(it.date, it.daysToCurrentDay, it.name)
                } else {
                    MemoryFestival(it.date, null, it.name)
                }
            )
        }
        schedule.festival = festivalList

        val countdownList = mutableListOf<MemoryCountdown>()
        (scheduleInfo.countdown ?: emptyList()).forEach {
            countdownList.add(
                if (type == "day") {
                    MemoryCountdown(it.date, it.daysToCurrentDay, it.name)
                } else {
                    MemoryCountdown(it.date, null, it.name)
                }
            )
        }
        schedule.countdown = countdownList

        if (type == "day") {
            val task = scheduleInfo.task
            val needTask = task?.scheduleTask
            // If scheduleInfo.task is null, a MemoryTask is still set with a null count and a null
            // list. If only its list is null, the count is kept.
            schedule.task = MemoryTask(
                task?.scheduleTaskCount,
                if (task == null || needTask == null) {
                    null
                } else {
                    needTask.map { item ->
                        ScheduleTask(
                            item.title,
                            item.time
                        )
                    }
                }
            )

            val closeTask = scheduleInfo.closeTask
            val needCloseTask = closeTask?.tasks
            // Follows the same null handling as task above, using taskCount and tasks.
            schedule.closeTask = MemoryCloseTask(
                closeTask?.taskCount,
                if (closeTask == null || needCloseTask == null) {
                    null
                } else {
                    needCloseTask.map { item ->
                        ScheduleTask(
                            item.title,
                            item.time
                        )
                    }
                }
            )
        }
        return schedule
    }
}

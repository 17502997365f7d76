/*
 * Mutable holder for several schedule sections, each nullable and null by default, so it can be
 * built empty and filled later; toString prints every field.
 */
package unnamed

data class ScheduleInfo(
    var closeTask: CloseTask? = null,
    var countdown: List<Countdown>? = null,
    var festival: List<Festival>? = null,
    var task: TaskSchedule? = null,
    var today: List<TodaySchedule>? = null
) {
    override fun toString(): String {
        return "ScheduleInfo(closeTask=$closeTask, countdown=$countdown, festival=$festival, task=$task, today=$today)"
    }
}

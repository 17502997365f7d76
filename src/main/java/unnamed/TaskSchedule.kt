/*
 * Pairs a task list with a separately stored count; toString prints it as Task(...).
 */
package unnamed

data class TaskSchedule(
    val scheduleTaskCount: Int,
    val scheduleTask: List<TaskData>,
) {
    override fun toString(): String =
        "Task(scheduleTaskCount=$scheduleTaskCount, scheduleTask=$scheduleTask)"
}

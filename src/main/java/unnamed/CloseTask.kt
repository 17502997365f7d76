package unnamed

/**
 * The open tasks of a schedule: how many there are and the tasks themselves (title and time).
 */
data class CloseTask(
    val taskCount: Int? = null,
    val tasks: List<TaskData>? = null
)

/*
 * Holds a task's title and its time as a Long.
 */
package unnamed

data class TaskData(val title: String, val time: Long)

/*
 * Storage contract for task events: inserting, reading and clearing entities, updating state and
 * insert time, and reporting JSON events, which returns a string.
 */
package unnamed

import com.hihonor.servicecore.taskeventreport.data.network.model.TaskEventJson

interface TaskEventStore {
    suspend fun insertTasks(taskEntity: List<TaskEventEntity>)
    suspend fun updateTaskState(updateState: String)
    suspend fun updateInsertTime(insertTime: Long)
    suspend fun getTasks(): List<TaskEventEntity>
    suspend fun reportTaskEvents(taskData: List<TaskEventJson>): String
    suspend fun clearTasks()
}

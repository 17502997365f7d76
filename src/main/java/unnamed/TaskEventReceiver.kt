/*
 * Forwards task item lookups by id to a lazily provided TaskRepository, which must be assigned
 * before either call.
 */
package unnamed

import dagger.Lazy
class TaskEventReceiver {
    lateinit var repository: Lazy<TaskRepository>

    suspend fun fetchItem(taskId: Int): TaskItem? {
        return repository.get().getItem(taskId)
    }

    suspend fun fetchItemSnapshot(taskId: Int): TaskItem? {
        return repository.get().getItemSnapshot(taskId)
    }
}

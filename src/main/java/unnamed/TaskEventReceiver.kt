package unnamed

class TaskEventReceiver {
    /**
     * Must be assigned before either fetch call, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var repository: ym5<TaskRepository>

    suspend fun fetchItem(taskId: Int): TaskItem? {
        return repository.get().getItem(taskId)
    }

    suspend fun fetchItemSnapshot(taskId: Int): TaskItem? {
        return repository.get().getItemSnapshot(taskId)
    }
}

package unnamed

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs a task on a background thread and returns at once; the number names the task's kind. */
object TaskRunnable {
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun submit(taskType: Int, task: () -> Unit) {
        executor.execute(task)
    }
}

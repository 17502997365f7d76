package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The library's background jobs (written from EventTaskManager's calls): each task runs in a scope
 * of its own on the IO dispatcher, and the result keeps the job with the task it runs, so the task
 * manager can cancel it or wait for its end.
 */
object CoroutineHelper {
    fun <T> launchJob(jobInfo: T, block: suspend (CoroutineScope) -> Unit): JobResult<T> {
        val scope = CoroutineScope(SupervisorJob() + DispatcherHolder.ioDispatcher)
        return JobResult(scope.launch { block(this) }, jobInfo)
    }
}

/** A running task's job and the task it runs. */
data class JobResult<T>(val job: Job, val jobInfo: T)

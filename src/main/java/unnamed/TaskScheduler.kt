/*
 * One daemon thread runs the work from both entry points, a single task at a time, by due time.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * A background scheduler: runs work on its own thread after a delay.
 */
object TaskScheduler {

    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { runnable ->
        Thread(runnable, "TaskScheduler").apply { isDaemon = true }
    }

    @JvmStatic
    fun postDelayed(task: Runnable, delayMs: Long) {
        // An exception from the task ends up in the ScheduledFuture that is dropped here, so it is
        // not reported.
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS)
    }

    @JvmStatic
    fun submit(delayMs: Long, task: () -> Unit) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS)
    }
}

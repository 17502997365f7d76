package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The name that the workspace and the permanent floor adapter give the executor. */
typealias TaskRunner = TaskExecutor

/**
 * The app's task executor: background work on a shared pool, UI work posted to the main thread.
 */
object TaskExecutor {

    private val background: ExecutorService = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "TaskExecutor").apply { isDaemon = true }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun getInstance(): TaskExecutor = this

    @JvmStatic
    fun execute(task: Runnable) {
        background.execute(task)
    }

    fun execute(task: () -> Unit) {
        background.execute(task)
    }

    fun executeIo(task: () -> Unit) = execute(task)

    fun runTask(task: () -> Unit) = execute(task)

    /** Posts the task to the main thread (also from the main thread: it runs after the caller). */
    fun runOnMainThread(task: () -> Unit) {
        mainHandler.post(task)
    }

    fun runOnMain(task: () -> Unit) = runOnMainThread(task)

    /** Runs the block in the scope after the delay, as a coroutine named by the tag. */
    fun launchDelayed(scope: CoroutineScope, tag: Any, delayMs: Long, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(CoroutineName(tag.toString())) {
            delay(delayMs)
            block()
        }
}

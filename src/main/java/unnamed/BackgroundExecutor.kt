/*
 * Runs background work on a fixed-size thread pool and offers four ways to run code on the main
 * thread. These differ in whether the block runs inline, is queued, or makes the caller wait.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object BackgroundExecutor {

    /** The object itself, for callers that reach it through an instance. */
    @get:JvmName("instanceValue")
    @JvmStatic
    val instance: BackgroundExecutor
        get() = this

    @JvmStatic
    fun getInstance(): BackgroundExecutor = this

    /**
     * For example, 4 processors give 9 threads. Because the core and maximum sizes are equal and
     * the queue is unbounded, extra tasks wait in the queue instead of adding threads. The
     * one-hour keep-alive therefore never ends a thread.
     */
    private val poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1

    private val keepAliveUnit = TimeUnit.HOURS

    private val corePoolSize = poolSize

    private var executor = ThreadPoolExecutor(
        corePoolSize,
        corePoolSize,
        1,
        keepAliveUnit,
        LinkedBlockingQueue<Runnable>(),
        Executors.defaultThreadFactory()
    )

    /**
     * 在自定义普通线程池中执行任务
     *
     * @param block 需要执行一个耗时任务，执行在线程池中
     */
    fun execute(block: () -> Unit) {
        executor.execute {
            block()
        }
    }


    val mainHandler by lazy { Handler(Looper.getMainLooper()) }


    /**
     * Runs inline on the main thread. Otherwise it launches a coroutine in a newly created
     * MainScope.
     */
    fun launchOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread())
            block()
        else MainScope().launch { block() }
    }

    fun runOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread()) {
            block.invoke()
        } else
            mainHandler.post {
                block()
            }
    }

    /**
     * Blocks the calling thread until the block has finished on the main thread. Running inline
     * when already on the main thread avoids waiting on itself.
     */
    fun runBlockingOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread())
            block()
        else runBlocking {
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the block runs after the current message.
     * runOnMain runs it at once instead.
     */
    fun postToMain(block: () -> Unit) {
        mainHandler.post {
            block()
        }
    }
}

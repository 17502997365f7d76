/*
 * Holds lazily created coroutine scopes and launch/async helpers that run a block on the main
 * thread, on its own data-handling thread, on its own image-preload thread or on the
 * DispatcherHolder dispatcher. Each helper returns the Job or Deferred so the caller can cancel or
 * await it. A separate check throws when it is called off the main thread.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

object ThreadUtil {

    /**
     * MainScope pairs the main dispatcher with a SupervisorJob, so one failed block does not
     * cancel the others.
     */
    val mainScope by lazy {
        MainScope()
    }

    /**
     * Backed by one thread created on first use, so blocks here never run in parallel, though they
     * may interleave at suspension points.
     */
    val dataHandleScope by lazy {
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        CoroutineScope(dispatcher)
    }

    val ioScope by lazy {
        val dispatcher = DispatcherHolder.defaultDispatcher
        CoroutineScope(dispatcher)
    }

    /**
     * A second single thread, so image preloading does not wait behind data handling.
     */
    val imagePreloadScope by lazy {
        val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        CoroutineScope(dispatcher)
    }

    fun checkMainThread(methodName: String) {
        // Compares against the main Looper's thread and, on a mismatch, throws
        // IllegalStateException naming the caller.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw IllegalStateException("$methodName() must be called in main thread!")
        }
    }

    fun launchInDataHandleThread(block: suspend () -> Unit): Job {
        return dataHandleScope.launch { block() }
    }

    fun launchInIOThread(block: suspend () -> Unit): Job {
        return ioScope.launch { block() }
    }

    fun launchInImagePreloadThread(block: suspend () -> Unit): Job {
        return imagePreloadScope.launch { block() }
    }

    fun launchInMainThread(block: suspend () -> Unit): Job {
        return mainScope.launch { block() }
    }

    fun <T> asyncInDataHandleThread(block: suspend () -> T): Deferred<T> {
        return dataHandleScope.async { block() }
    }

    fun <T> asyncInIOThread(block: suspend () -> T): Deferred<T> {
        return ioScope.async { block() }
    }

}

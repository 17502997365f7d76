/*
 * Runs blocks on the Android main thread. runOnMainThread calls the block at once when the caller
 * is already on the main looper; otherwise it launches the block in a new MainScope coroutine.
 * execute, runOnMain and withMain all forward to it. post always queues through a lazily built
 * main-looper Handler, even from the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadExecutor {
    @JvmStatic
    val instance: MainThreadExecutor
        get() = this

    private const val TAG = "MainThreadUtils"

    fun isMainThread(): Boolean {
        // Compares loopers by identity; a thread with no looper gets null, so it counts as off the
        // main thread.
        return Looper.myLooper() === Looper.getMainLooper()
    }

    fun runOnMainThread(block: () -> Unit) {
        val isMain = isMainThread()
        if (isMain) {
            Logger.d(TAG, "launch in main looper")
            block.invoke()
        } else {
            Logger.d(TAG, "launch in io thread, relaunch in main scope")
            // A new MainScope is made on each call, and the block runs there on a later dispatch
            // rather than synchronously.
            MainScope().launch {
                block.invoke()
            }
        }
    }

    /** The executor, for callers that reach it through a holder. */
    object Holder {
        val instance: MainThreadExecutor
            get() = MainThreadExecutor
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun execute(block: () -> Unit) = runOnMainThread(block)

    fun runOnMain(block: () -> Unit) = runOnMainThread(block)

    fun withMain(block: () -> Unit) = runOnMainThread(block)

    /** Always posts [block] to the main looper, to run after the current message. */
    fun post(block: () -> Unit) {
        mainHandler.post { block() }
    }
}

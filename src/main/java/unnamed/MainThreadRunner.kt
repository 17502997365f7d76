/*
 * Runs a block on the Android main thread: at once when the caller is already on it, and otherwise
 * by posting it to a Handler on the main Looper.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 在主线程运行
 */
object MainThreadRunner {
    /**
     * Returns the object itself, exposed as a static getter for Java callers.
     */
    @JvmStatic
    val instance: MainThreadRunner
        get() = this

    // 主线程驱动
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 放回到主线程运行
     */
    fun runOnMainThread(block: () -> Unit) {
        // Main-thread callers run the block synchronously, while other callers return before it
        // runs.
        if (isMainThread()) {
            block()
        } else {
            mainHandler.post {
                block()
            }
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}

package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main (UI) thread.
 */
object UiThreadExecutor {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [block] at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post(block)
        }
    }

    /** Posts [block] to the main thread, to run after what is queued there. */
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post(block)
    }
}

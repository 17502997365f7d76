package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread, after a delay.
 */
object ThreadUtils3 {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [block] on the main thread after [delayMs] milliseconds. */
    @JvmStatic
    fun launch(delayMs: Long = 0, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMs)
    }
}

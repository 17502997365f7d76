package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread after a delay (InfoCardViewHelper hides the feed page 50 ms
 * later).
 */
object MainThreadDelay {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runDelayed(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed({ block() }, delayMillis)
    }
}

package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [block] at once on the main thread, otherwise posts it there. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }

    @JvmStatic
    fun runOnMain(block: () -> Unit) = runOnMainThread(block)

    /** Always posts [block] to the main looper, to run after the current message. */
    @JvmStatic
    fun post(block: () -> Unit) {
        mainHandler.post { block() }
    }
}

package unnamed

import android.os.Handler
import android.os.Looper

/** The main thread for the mine page's view work: runOnMain runs at once when already there, postToMain always waits its turn. */
object ThreadExecutor {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun postToMain(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}

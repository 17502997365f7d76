package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils4 {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs [block] at once on the main thread, otherwise posts it to the main looper. */
    @JvmStatic
    fun runOnMainThread(block: () -> Unit) {
        if (isMainThread()) block() else mainHandler.post { block() }
    }

    /** Runs [block] at once on the main thread, otherwise launches it in a main-scope coroutine. */
    @JvmStatic
    fun runOrLaunch(block: () -> Unit) {
        if (isMainThread()) block() else MainScope().launch { block() }
    }
}

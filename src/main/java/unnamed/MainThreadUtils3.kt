package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils3 {

    @JvmStatic
    val instance: MainThreadUtils3
        get() = this

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs [block] at once on the main thread, otherwise posts it there. */
    fun runOnMain(block: Runnable) {
        if (isMainThread()) block.run() else mainHandler.post(block)
    }

    /** Always posts [block] to the main looper, to run after the current message. */
    fun post(block: Runnable) {
        mainHandler.post(block)
    }

    /** Runs [block] at once on the main thread, otherwise in a main-scope coroutine. */
    fun launchOnMain(block: () -> Unit) {
        if (isMainThread()) block() else MainScope().launch { block() }
    }
}

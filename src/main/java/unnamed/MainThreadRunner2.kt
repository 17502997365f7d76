/*
 * Runs a block on the main thread, right away when already there, otherwise by posting it to a
 * main-Looper Handler that is created on first use.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadRunner2 {
    @JvmStatic
    val instance: MainThreadRunner2
        get() = this

    private val mainHandler = lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(block: () -> Unit) {
        if (isMainThread()) {
            block()
        } else {
            getMainHandler().post(block)
        }
    }

    fun getMainHandler(): Handler = mainHandler.value

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
}

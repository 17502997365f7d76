package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object MainThreadUtils {
    @JvmStatic
    val instance: MainThreadUtils
        get() = this

    private val mainHandlerLazy by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Runs inline when already on the main thread, otherwise in a new MainScope coroutine.
     */
    fun launch(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block.invoke()
        } else {
            MainScope().launch {
                block.invoke()
            }
        }
    }

    /**
     * Runs inline on the main thread, otherwise posts to the shared main-looper Handler.
     */
    fun runOnMainThread(block: () -> Unit) {
        if (ThreadUtils.isMainThread()) {
            block.invoke()
        } else {
            mainHandlerLazy.post {
                block.invoke()
            }
        }
    }

    /** Creates the main-looper handler ahead of its first use. */
    fun prepare() {
        mainHandlerLazy
    }

    fun get(): MainThreadUtils = this

    fun launchOnMain(block: () -> Unit) = launch(block)

    fun launchMainScope(block: () -> Unit) = launch(block)

    fun runOrLaunch(block: () -> Unit) = launch(block)

    /**
     * Posts [block] to the main looper even on the main thread: it runs after the current message,
     * as its callers count on (MineUtils' switch: its LiveData changes after the call returns).
     */
    fun runOnMain(block: () -> Unit) = postToMain(block)

    fun mainThreadRun(block: () -> Unit) = runOnMainThread(block)

    fun runOnUiThread(block: () -> Unit) = runOnMainThread(block)

    /** Always posts [block] to the main looper, to run after the current message. */
    fun postToMain(block: () -> Unit) {
        mainHandlerLazy.post { block() }
    }

    fun postToMainThread(block: () -> Unit) = postToMain(block)
}

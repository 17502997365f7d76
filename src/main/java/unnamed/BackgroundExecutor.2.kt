package unnamed

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object BackgroundExecutor {

    val mainHandler by lazy { Handler(Looper.getMainLooper()) }


    /**
     * Runs inline when already on the main thread; otherwise it launches in a new MainScope.
     */
    fun launchOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread())
            block()
        else MainScope().launch { block() }
    }

    fun runOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread()) {
            block.invoke()
        } else
            mainHandler.post {
                block()
            }
    }

    /**
     * Blocks the calling thread until the block has finished on the main thread.
     */
    fun runBlockingOnMain(block: () -> Unit) {
        if (ThreadUtils2.isMainThread())
            block()
        else runBlocking {
            withContext(Dispatchers.Main) {
                block()
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the block runs after the current message rather
     * than inline.
     */
    fun postToMain(block: () -> Unit) {
        mainHandler.post {
            block()
        }
    }
}

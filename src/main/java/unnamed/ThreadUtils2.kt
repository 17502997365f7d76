/*
 * Runs background work on a single lazily started HandlerThread. The work arrives either as
 * Runnables posted to its Handler or as coroutines on a dispatcher built from that Handler, so all
 * of it executes one item at a time on that thread. Tokened posts can be cancelled later through
 * removeCallbacks2, and both methods default the token to this object. checkMainThread guards code
 * that must run on the UI thread.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ThreadUtils2 {
    /**
     * Returns without checking when BuildConfigEx.isAnonLog is true. Otherwise it throws
     * IllegalThreadStateException on any thread other than the main thread.
     */
    fun checkMainThread() {
        if (BuildConfigEx.isAnonLog) {
            return
        }
        if (!isMainThread()) {
            throw IllegalThreadStateException("Not UI Thread")
        }
    }

    /**
     * The thread starts on first access and is never quit. Its name is "one" followed by the app
     * version code.
     */
    private val workHandler: Handler by lazy {
        val handlerThread = HandlerThread("one" + AppUtils.APP_VERSION_CODE)
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    val scope: HandlerDispatcher by lazy { workHandler.asCoroutineDispatcher() }
    private val workScope: CoroutineScope by lazy { CoroutineScope(scope) }
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
    @SuppressLint("NewApi")
    fun postDelayedUnique(
        runnable: Runnable,
        delay: Long = 0L,
        unique: Boolean = true
    ) {
        // Handler.hasCallbacks needs API 29, which is why lint is suppressed. With unique=true, a
        // pending post of the same Runnable instance is removed first, so only the newest one
        // runs. A negative delay is clamped to 0.
        if (unique && workHandler.hasCallbacks(runnable)) {
            workHandler.removeCallbacks(runnable)
        }
        workHandler.postDelayed(runnable, if (delay >= 0) delay else 0L)
    }

    fun removeCallbacks2(token: Any? = null) {
        // Null is mapped to this object because removeCallbacksAndMessages(null) would clear every
        // pending callback. A no-argument call therefore removes only untokened posts from
        // postDelayedWithToken.
        val safeToken = token ?: this
        workHandler.removeCallbacksAndMessages(safeToken)
    }
    @SuppressLint("NewApi")
    fun postDelayedWithToken(
        runnable: Runnable,
        delay: Long = 0L,
        token: Any? = null
    ) {
        val safeToken = token ?: this
        // This postDelayed overload with a token needs API 28.
        workHandler.postDelayed(runnable, safeToken, if (delay >= 0) delay else 0L)
    }

    /**
     * 使用共享线程运行协程
     */
    fun launchWithOneThread(
        delayMillis: Long = 0L,
        block: suspend CoroutineScope.() -> Unit
    ) {
        workScope.launch {
            // delay suspends rather than blocks, so other work posted to the thread can run during
            // the wait.
            if (delayMillis > 0) delay(delayMillis)
            block()
        }
    }
}

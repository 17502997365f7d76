/*
 * Gives one background HandlerThread, named with the app version code, and a coroutine scope that
 * dispatches onto its handler. Using the scope first creates the handler, which first starts the
 * thread. launchWithOneThread runs work inline off the main thread and otherwise moves it onto
 * that thread.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.hihonor.servicecore.utils.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.Lazy

/**
 * A dispatcher thread utility
 */
object HAThreadUtils {

    private val handler: Handler
        get() = handlerHolder.value

    val scope: CoroutineScope
        get() = scopeHolder.value

    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * The thread must be started before its looper is read, because a HandlerThread's looper is
     * only ready after start().
     */
    private val handlerHolder: Lazy<Handler> = lazy {
        HandlerThread("HA_${AppUtils.APP_VERSION_CODE}").apply {
            start()
        }.let {
            Handler(it.looper)
        }
    }

    private val scopeHolder: Lazy<CoroutineScope> = lazy {
        CoroutineScope(handler.asCoroutineDispatcher())
    }

    // 非主线程直接执行，主线程则切到 HA 线程执行
    fun launchWithOneThread(delay: Long = 0, runnable: () -> Unit) {
        if(!isMainThread){
            runnable()
        } else {
            scope.launch {
                // The delay is applied only on the main-thread path; off the main thread the
                // runnable runs at once.
                if(delay > 0) {
                    delay(delay)
                }
                runnable()
            }
        }
    }
}

/*
 * Holds one lazily started worker HandlerThread with a coroutine scope dispatched onto it, plus a
 * main-thread Handler for UI work.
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

/*
 * 线程工具类：持有一个独立的工作线程及运行在其上的协程作用域。
 */

object ThreadUtils {
  private val handler by lazy {
    // The thread starts on first use of handler, which the scope reaches on the first launch.
    HandlerThread("one"+AppUtils.APP_VERSION_CODE).let {
      it.start()
      Handler(it.looper)
    }
  }
  
  private val scope by lazy { CoroutineScope(handler.asCoroutineDispatcher()) }
  
  private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

  fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

  /** Runs [runnable] at once on the main thread, else posts it there (the H5 container's view updates). */
  @JvmStatic
  fun runOnUiThread(runnable: Runnable) {
    if (isMainThread()) runnable.run() else mainHandler.post(runnable)
  }
  
  fun launchWithOneThread(delay: Long = 0, block: suspend CoroutineScope.() -> Unit) {
    scope.launch {
      // delay suspends rather than blocks, so other queued blocks still run on the thread
      // meanwhile.
      if (delay > 0) delay(delay)
      block()
    }
  }
}

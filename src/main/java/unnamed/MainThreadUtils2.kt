/*
 * Runs code on the Android main thread, inline when already there and otherwise posted to a lazily
 * created main-looper Handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper

object MainThreadUtils2 {
    /**
     * 主线程 Handler 单例
     */
    private val mainHandlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }

    private val mainHandler get() = mainHandlerLazy.value

    /**
     * 在主线程执行代码块。
     * 如果当前线程已经是主线程，则直接执行代码块；否则，将代码块提交到主线程的消息队列中执行。
     * @param codeBlock 要执行的代码块
     */
    fun runOnMainThread(codeBlock: () -> Unit) {
        // An inline block finishes before runOnMainThread returns, while a posted block runs later
        // in message-queue order.
        if (isMainThread()) {
            codeBlock()
        } else {
            mainHandler.post {
                codeBlock()
            }
        }
    }

    /**
     * 判断当前是否为主线程
     * @return true 是主线程，false 不是主线程
     */
    fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }
}

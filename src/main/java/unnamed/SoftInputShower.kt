/*
 * Shows the soft keyboard for a view by posting itself to a main-thread Handler. It retries every
 * INTERVAL milliseconds until the view takes focus and the input method accepts the request. show
 * replaces the pending target, run clears it once done, and the shared instance lives in the
 * companion object.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.RequiresApi

/**
 * 控制软键盘的弹出服务
 */
open class SoftInputShower : Runnable {

    private val handler = Handler(Looper.getMainLooper())

    private var context: Context? = null

    private var targetView: View? = null

    override fun run() {
        val context = context ?: return
        targetView ?: return
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        targetView?.run {
            // A view that is not focusable in touch mode gets no retry, and its references are
            // simply cleared below.
            if (isFocusable && isFocusableInTouchMode) {
                if (!requestFocus()) {
                    post()
                    return
                }
                if (!inputMethodManager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT)) {
                    post()
                    return
                }
            }
        }
        this.context = null
        this.targetView = null
    }

    /**
     * 触发键盘展示
     * @param context - 上下文
     * @param targetView - 需要触发键盘的控件
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun show(context: Context?, targetView: View?) {
        this.context = context
        this.targetView = targetView
        // Dropping the queued run, including any pending retry, keeps one run at a time, aimed at
        // the newest target.
        if (handler.hasCallbacks(this)) {
            handler.removeCallbacks(this)
        }
        handler.post(this)
    }

    private fun post() {
        handler.postDelayed(this, INTERVAL)
    }

    companion object {
        private const val INTERVAL = 100L

        // 键盘弹出的代码宿主
        val SoftInputServiceInstance: SoftInputShower by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SoftInputShower() }
    }
}

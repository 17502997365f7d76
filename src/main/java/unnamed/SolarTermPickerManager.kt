/*
 * Shows a solar term picker dialog for a FragmentActivity. createInstance returns null unless the
 * context is a live FragmentActivity and webView is non-null, and webView is not used after that
 * check. The dialog is built lazily on the first showDialog, which also registers a lifecycle
 * observer that dismisses it on destroy.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.hihonor.feed.webview.calendar.CalendarFeedWebView

/**
 * 节气选择器弹窗显示管理器
 */
class SolarTermPickerManager private constructor(
    private val activity: FragmentActivity,
    onSelect: (solarTermId: Int) -> Unit
) {
    /**
     * Lazy creation means the dismissing observer is added once per manager, not on each show.
     */
    private val dialogLazy: SolarTermDialog by lazy {
        SolarTermDialog(activity, onSelect).also { dialog ->
            // 生命周期为 DESTROYED 时关闭正在显示的弹窗
            activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing) {
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * 显示弹窗
     */
    fun showDialog(solarTermId: String?) {
        // The checks run inside the posted task, because the activity may finish between the call
        // and its execution on the main thread.
        MainThreadExecutor.post {
            // activity 销毁后，不在弹窗
            if (!activity.isDestroyed && !activity.isFinishing && !dialogLazy.isShowing) {
                // Data is loaded before show, and a second call while the dialog is visible is
                // ignored.
                dialogLazy.loadData(solarTermId)
                dialogLazy.show()
            }
        }
    }

    companion object {
        /**
         * 创建弹窗管理器
         */
        fun createInstance(
            context: Context?,
            webView: CalendarFeedWebView?,
            onSelect: (solarTermId: Int) -> Unit
        ): SolarTermPickerManager? {
            val activity = context as? FragmentActivity ?: return null
            if (activity.isDestroyed || activity.isFinishing || webView == null) {
                return null
            }

            return SolarTermPickerManager(activity, onSelect)
        }
    }
}

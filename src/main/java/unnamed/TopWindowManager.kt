/*
 * Tracks the Activity most recently created, started or resumed, held through a weak reference,
 * once registerCallbacks receives the Application. Those events overwrite topWindow. A destroy
 * clears it only when the destroyed Activity is the one held, so destroying an older Activity
 * leaves a newer one in place. Pause and stop only log. The weak reference does not keep the
 * Activity alive.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

/**
 * TopWindow 管理器
 */
internal object TopWindowManager {
    @JvmStatic
    val instance: TopWindowManager
        get() = this


    /**
     * 当前顶部窗口
     */
    var topWindow: WeakReference<Window.Callback>? = null
        /**
         * Only the lifecycle callbacks below write this, so readers must handle both a null field
         * and a reference that has been cleared.
         */
        private set

    /**
     * Application 生命周期回调
     */
    private val callbacks: Application.ActivityLifecycleCallbacks by lazy(LazyThreadSafetyMode.NONE) {
        // Created once, so repeated registration passes the same object. The NONE mode assumes
        // first access from one thread.
        TopWindowLifecycleCallbacks()
    }

    /**
     * 注册 TopWindow 监听
     */
    fun registerCallbacks(context: Context) {
        // Any other Context, such as an Activity, is ignored without a log entry.
        if (context is Application) {
            context.registerActivityLifecycleCallbacks(callbacks)
            Logger.i("TopWindowManager", "register $context")
        }
    }

    /**
     * Application 生命周期回调
     * 此类只监听 Activity 创建、启动、恢复、暂停、停止、销毁以及状态保存事件。
     */
    private class TopWindowLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            Logger.i("TopWindowManager", "onActivityCreated $activity")
            // An Activity implements Window.Callback, so it can be stored directly.
            topWindow = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            Logger.i("TopWindowManager", "onActivityDestroyed $activity reference:${topWindow?.get()}")
            // The held reference is null or cleared when nothing is tracked. That case never
            // equals the non-null activity, so nothing is changed.
            if (activity == topWindow?.get()) {
                topWindow?.clear()
                topWindow = null
                // topWindow was just set to null, so this always logs null.
                Logger.i("TopWindowManager", "clear ${topWindow?.get()}")
            }
        }

        override fun onActivityResumed(activity: Activity) {
            Logger.i("TopWindowManager", "onActivityResumed $activity")
            topWindow = WeakReference(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            Logger.i("TopWindowManager", "onActivityStarted $activity")
            topWindow = WeakReference(activity)
        }

        /**
         * Pausing does not change topWindow, so a paused Activity stays tracked until another
         * event replaces it.
         */
        override fun onActivityPaused(activity: Activity) {
            Logger.i("TopWindowManager", "onActivityPaused $activity  reference:${topWindow?.get()}")
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStopped(activity: Activity) {
            Logger.i("TopWindowManager", "onActivityStopped $activity  reference:${topWindow?.get()}")
        }
    }
}

/*
 * Adjusts an activity's system bars through window flags and systemUiVisibility bits, and exposes
 * bar sizes and support checks from BarUtils. Full-screen support and status bar height are read
 * once and cached for the process lifetime, while the other queries ask BarUtils on each call.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.hihonor.servicecore.utils.BarUtils

object SystemBarHelper {
    var hideSystemBars = false

    private val fullScreenSupported by lazy {
        BarUtils.isSupportFullScreen
    }

    // 获取状态栏高度
    private val statusBarHeightValue by lazy {
        // Read from the global context rather than from an activity, so the value found on first
        // access is kept.
        BarUtils.getStatusBarHeight(AppContext.globalContext)
    }

    fun makeImmersive(activity: Activity) {
        activity.window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // 由窗口绘制系统栏背景
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 状态栏颜色需配合 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 才生效
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = 0x1000000
            // 沉浸式布局，取消全屏标志以及浅色状态栏、浅色导航栏
            decorView.systemUiVisibility =
                (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv() or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_IMMERSIVE or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) and
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
        }
    }

    /** Shows or hides [activity]'s status bar (the full-screen flag). */
    fun showStatusBar(activity: Activity, show: Boolean) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_FULLSCREEN, !show)
    }

    /** Shows or hides [activity]'s navigation bar. */
    fun showNavigationBar(activity: Activity, show: Boolean) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, !show)
    }

    /** Dark status-bar text (the light status-bar flag) on [activity], or light text. */
    fun setStatusBarDarkText(activity: Activity, dark: Boolean) {
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, dark)
    }

    /**
     * Sets or clears one bit and keeps the others; for example showStatusBar(activity, false) ORs
     * in FULLSCREEN, while show true masks it out.
     */
    private fun setUiFlag(activity: Activity, flag: Int, on: Boolean) {
        val decorView = activity.window.decorView
        decorView.systemUiVisibility =
            if (on) decorView.systemUiVisibility or flag else decorView.systemUiVisibility and flag.inv()
    }

    fun isFullScreenSupported(): Boolean = fullScreenSupported

    fun getStatusBarHeight(): Int {
        return statusBarHeightValue
    }

    fun hasNavigationBar(context: Context): Boolean {
        return BarUtils.hasNavigationBar(context)
    }

    /**
     * A null context counts as no navigation bar, so callers need not check for null first.
     */
    fun isNavigationBarAbsent(context: Context?): Boolean {
        return context == null || !BarUtils.hasNavigationBar(context)
    }

    fun getNavigationBarHeight(context: Context): Int {
        return BarUtils.getNavigationBarHeight(context)
    }
}

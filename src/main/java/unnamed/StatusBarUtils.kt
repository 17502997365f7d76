/*
 * Status bar helpers: a lazily cached status bar height, a routine that makes the window draw
 * under transparent system bars, and a pass-through to BarUtils. The StatusBarUtils object exposes
 * the height and update helpers, plus a light-icon toggle, as @JvmStatic members.
 * setTransparentStatusBar and setLightStatusBar both rewrite decorView.systemUiVisibility, so
 * whichever runs later decides the light status bar bit.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.Logger

/*
 * 状态栏相关方法
 */

private val statusBarHeightLazy: kotlin.Lazy<Int> = lazy {
    // Runs only on the first getStatusBarHeight() call. Lazy's default synchronized mode means
    // concurrent first calls compute and log the value once, and it is never refreshed afterward.
    val statusBarHeight =
        BarUtils.getStatusBarHeight(AppContextHolder.getGlobalContext())
    Logger.i("StatusBarUtils", "statusBarHeight=$statusBarHeight")
    statusBarHeight
}

fun setTransparentStatusBar(activity: Activity) {
    // The translucent flag is cleared and system bar backgrounds are enabled first, because the
    // window draws statusBarColor only with that flag off and that drawing enabled.
    activity.window.run {
        // 设置状态栏背景色为透明
        // step1
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // step2
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // step3
        statusBarColor = Color.TRANSPARENT
        navigationBarColor = 0x01000000

        // step4: 全屏沉浸布局，并去掉浅色状态栏、浅色导航栏
        val uiVisibility =
            (decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()) or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_IMMERSIVE or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        // uiVisibility keeps the existing flags except FULLSCREEN and adds the layout and
        // immersive flags. This assignment then clears both light-bar bits, so the bar icons use
        // their light variant.
        decorView.systemUiVisibility = uiVisibility and
            (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
    }
}

fun getStatusBarHeight() = statusBarHeightLazy.value

fun updateStatusBar(activity: Activity) {
    BarUtils.updateStatusBar(activity, true)
}

/** The functions above in the object form that callers use. */
object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(): Int = unnamed.getStatusBarHeight()

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int = BarUtils.getStatusBarHeight(context)

    @JvmStatic
    fun updateStatusBar(activity: Activity) = unnamed.updateStatusBar(activity)

    /** Dark status bar icons on a light page ([light] true), light icons otherwise. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decorView = activity.window.decorView
        // OR sets the light status bar bit, and AND with its inverse clears it; every other
        // visibility flag stays as it was.
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}

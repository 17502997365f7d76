/*
 * Each call fetches the insets controller afresh from the activity's window and decor view, so
 * nothing is kept between calls and they may run in any order once the window exists. Both
 * visibility setters go through one helper that takes a bar-type mask. Bar colours are written
 * straight to the window, while icon lightness goes through the controller.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The status and navigation bars of an activity's window: shown or hidden, transparent, and with
 * light or dark icons.
 */
object SystemBarUtils {

    private fun controller(activity: Activity): WindowInsetsControllerCompat =
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)

    @JvmStatic
    fun setStatusBarVisible(activity: Activity, visible: Boolean) {
        setBarsVisible(activity, WindowInsetsCompat.Type.statusBars(), visible)
    }

    @JvmStatic
    fun setNavigationBarVisible(activity: Activity, visible: Boolean) {
        setBarsVisible(activity, WindowInsetsCompat.Type.navigationBars(), visible)
    }

    private fun setBarsVisible(activity: Activity, types: Int, visible: Boolean) {
        val controller = controller(activity)
        if (visible) {
            controller.show(types)
        } else {
            // Set before hiding, so a swipe from the screen edge brings the hidden bars back for a
            // while. Showing the bars leaves this behaviour unchanged.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(types)
        }
    }

    /** A transparent status bar with light (dark-icon) or dark (light-icon) appearance. */
    @JvmStatic
    fun setStatusBar(activity: Activity, light: Boolean) {
        activity.window.statusBarColor = Color.TRANSPARENT
        setLightStatusBar(activity, light)
    }

    /** A transparent navigation bar. */
    @JvmStatic
    fun setNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        controller(activity).isAppearanceLightStatusBars = light
    }

    @JvmStatic
    fun setLightNavigationBar(activity: Activity, light: Boolean) {
        controller(activity).isAppearanceLightNavigationBars = light
    }
}

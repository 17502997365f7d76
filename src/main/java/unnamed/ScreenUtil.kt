package unnamed

import android.content.Context
import android.content.res.Resources
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem

/**
 * Screen sizes in pixels: the device screen, a given display's, and the top inset (status bar).
 */
object ScreenUtil {

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * The width of display [displayId] (the context's own display when there is none with that id),
     * its real size when [real] is set, else the size left to apps.
     */
    @JvmStatic
    fun getScreenWidth(context: Context, real: Boolean, displayId: Int): Int {
        val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
        val display: Display = displayManager?.getDisplay(displayId)
            ?: return getScreenWidth(context)
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        if (real) display.getRealMetrics(metrics) else display.getMetrics(metrics)
        return metrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** The status bar's height, which the window's content starts below. */
    @JvmStatic
    fun topInset(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * The short plays' video width where the screen is wider than a phone's (an unfolded phone, a
     * pad in landscape): a 9:16 picture as high as the screen, never wider than it.
     */
    @JvmStatic
    fun getPlayerWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels * 9 / 16)
    }

    /** The width of the short plays' sheets on a pad: the screen's shorter side. */
    @JvmStatic
    fun getPadWidth(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return minOf(metrics.widthPixels, metrics.heightPixels)
    }

    /** The width of the window's content on the layout grid (all its columns, margins left out). */
    @JvmStatic
    fun getContentWidth(context: Context): Int = HwColumnSystem.getSuggestWidth(context, 0)

    /** The width of the short plays' dialogs on a pad, as their sheets. */
    @JvmStatic
    fun getDialogWidth(context: Context): Int = getPadWidth(context)
}

package unnamed

import android.content.Context
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The screen's state as the workspace reads it: whether it is on, and the layout direction.
 */
object ScreenStateHelper {

    @JvmStatic
    fun isScreenOn(): Boolean {
        val powerManager = AppContext.getContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        return powerManager?.isInteractive ?: false
    }

    @JvmStatic
    fun isRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun isRtlLayout(): Boolean = isRtl()

    /**
     * Right-to-left with a launcher that keeps the board fixed (UiUtils2 reads the launcher's flag).
     */
    @JvmStatic
    @JvmOverloads
    fun isRtlAndFixedLauncher(refresh: Boolean = false): Boolean = UiUtils2.isRtlAndFixedLauncher(refresh)

    /** The left inset (px) that the workspace last laid its pages out with. */
    @Volatile
    private var leftInset = 0

    @JvmStatic
    fun setLeftInset(px: Int) {
        leftInset = px
    }

    /** The ROM's blur feature (the blur of a high-end machine). */
    @JvmStatic
    fun isBlurFeatureOn(): Boolean = UiUtils2.isHighEndMachine()

    /** Blur follows the sliding only over a live wallpaper: the shared dynamic-wallpaper flag. */
    @JvmStatic
    fun getBlurEnabledFlag(): AtomicBoolean = UiUtils2.getDynamicWallpaper()

    /** Whether the window can blur what is behind it. */
    @JvmStatic
    fun isBlurSupported(): Boolean = UiUtils2.isBackgroundBlurSupported()

    @JvmStatic
    fun isDarkMode(): Boolean = UiUtils2.isDarkMode()
}

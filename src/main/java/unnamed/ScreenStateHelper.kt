package unnamed

import android.content.Context
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import java.util.Locale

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
}

package unnamed

import android.content.Context
import android.provider.Settings
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext

/** The system navigation mode, as the platform's settings hold it. */
object NavigationBarUtils {
    /** The platform's value of "navigation_mode" for gesture navigation (no navigation bar). */
    private const val NAV_BAR_MODE_GESTURAL = 2

    fun isGestureNavigation(context: Context = getServiceCoreGlobalContext()): Boolean =
        Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0) == NAV_BAR_MODE_GESTURAL
}

package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Log

/**
 * Device questions of the mine page and the detail pages: the screen height left to apps, whether
 * the screen is large (a pad or an unfolded phone), whether an app is installed, and the
 * network settings screen.
 */
object SystemUtils {

    private const val TAG = "SystemUtils"
    private const val LARGE_SCREEN_MIN_WIDTH_DP = 600

    /** The height of the app's (logical) display in pixels. */
    @JvmStatic
    fun getScreenHeightOrLogical(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun isLargeScreen(): Boolean =
        AppContext.getContext().resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_MIN_WIDTH_DP

    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            AppContext.getContext().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openNetworkSettings(activity: Activity) {
        try {
            activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "openNetworkSettings: no settings screen", e)
        }
    }
}

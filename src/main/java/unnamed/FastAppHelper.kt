/*
 * Works out how many fast-app entries to show from DeviceConfig.isLargeScreen, and checks whether
 * another installed package reports a version above a threshold. Both count methods return 5 when
 * reading the screen config throws. fastAppCount recomputes on every read.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager

import com.hihonor.servicecore.utils.Logger

object FastAppHelper {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: FastAppHelper
        get() = this

    fun getFastAppCount(): Int {
        var fastAppCount: Int
        try {
            // 6 on large screens and 5 otherwise; a throw from DeviceConfig gives 5 as well.
            fastAppCount = if (DeviceConfig.isLargeScreen) 6 else 5
        } catch (throwable: Throwable) {
            fastAppCount = 5
            Logger.e("FastAppUtils", "FastAppUtils get fastAppCount error $throwable")
        }
        return fastAppCount
    }

    fun getFastAppDiyMaxCount(isMultiScreen: Boolean): Int {
        return try {
            // Large and multi-screen gives 11, large only gives 6, multi-screen only gives 9, and
            // neither gives 5. For example, a non-large device with isMultiScreen true gets 9.
            if (DeviceConfig.isLargeScreen && isMultiScreen) 11
            else if (DeviceConfig.isLargeScreen) 6
            else if (isMultiScreen) 9 else 5
        } catch (throwable: Throwable) {
            Logger.e("FastAppUtils", "FastAppUtils get fastAppDiyMaxCount error $throwable")
            5
        }
    }

    /**
     * Reads an integer from the package's meta-data. Missing meta-data counts as 0 and so returns
     * false, and a package that is not installed is caught and also gives false. Only a value
     * strictly greater than the threshold returns true.
     */
    fun isHiBoardPrivacyEnabled(context: Context): Boolean {
        try {
            val applicationInfo = context.packageManager
                .getApplicationInfo("com.hihonor.hiboard", PackageManager.GET_META_DATA)
            val privacyState =
                applicationInfo.metaData?.getInt("com.hihonor.hiboard.VERSION_INFO") ?: 0
            Logger.d("FastAppUtils", "getHiBoardPrivacyState applicationInfo:$privacyState")
            return privacyState > 60030203
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("FastAppUtils", e)
        }
        return false
    }

    /** The count above in the property form that the fast app views read. */
    val fastAppCount: Int
        @JvmName("fastAppCountValue") get() = getFastAppCount()
}

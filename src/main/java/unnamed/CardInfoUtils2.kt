/*
 * Reads two values from the hard-coded package: a click-support flag from its manifest metadata,
 * and its version code as a string. getVersionInfo caches both on first use.
 */
package unnamed

import android.content.pm.PackageManager
import com.hihonor.servicecore.utils.Logger

object CardInfoUtils2 {

    /**
     * Evaluated once, so later installs or updates of that package are not seen until the process
     * restarts.
     */
    private val versionPairLazy = lazy { getClickSupportFlag() to getVersionName() }

    fun getVersionName(): String = readVersionCode()

    fun getVersionInfo(): Pair<Int, String> = versionPairLazy.value

    private fun getClickSupportFlag(): Int = readClickSupportFlag()

    private fun readClickSupportFlag(): Int {
        var flag = 0
        try {
            val packageManager: PackageManager = AppContext.globalContext.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                "com.hihonor.quickengine",
                PackageManager.GET_META_DATA
            )
            // A missing metadata bundle or a missing key both give 0.
            flag = applicationInfo.metaData
                ?.getInt("cardview_is_support_click_event", 0) ?: 0
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a not-found package is caught here, and the flag stays 0.
            Logger.e("CardInfoUtils nameNotFound: ${e.message}")
        }
        return flag
    }

    private fun readVersionCode(): String {
        // Any failure gives an empty string instead of a version code.
        return try {
            AppContext.globalContext.packageManager.getPackageInfo(
                "com.hihonor.quickengine",
                0
            ).versionCode.toString()
        } catch (e: Exception) {
            ""
        }
    }
}

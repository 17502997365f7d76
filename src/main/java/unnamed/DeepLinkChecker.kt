/*
 * Decides whether a deep link string can be opened by checking a fixed scheme prefix, and also
 * checks that the system resolves the URI when a particular package is installed.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import com.hihonor.servicecore.utils.AppUtils

internal object DeepLinkChecker {

    /**
     * When the package is missing only the prefix matters; a null link gives false in both
     * branches.
     */
    fun canHandleDeepLink(applicationContext: Context, deeplink: String?): Boolean =
        if (isServiceCenterInstalled(applicationContext)) {
            isDeepLinkResolvable(deeplink)
        } else {
            deeplink?.startsWith("servicecardcenter:") == true
        }

    fun isServiceCenterInstalled(applicationContext: Context): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for an absent package, and the catch
            // turns that into false.
            applicationContext.packageManager.getPackageInfo(SERVICE_CENTER_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isDeepLinkResolvable(deeplink: String?): Boolean {
        return deeplink?.startsWith("servicecardcenter:") == true && AppUtils.isUriHasResolve(deeplink)
    }

    private const val SERVICE_CENTER_PACKAGE = "com.hihonor.servicecenter"

}

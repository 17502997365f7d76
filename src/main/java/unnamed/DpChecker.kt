/*
 * Declares per-package checks for app existence and Dp availability.
 */
package unnamed

interface DpChecker {
    fun isAppExist(pkgName: String, jsonCloudDp: String? = null): Boolean
    fun checkDpAvailable(pkgName: String, jsonCloudDp: String? = null): Boolean
}

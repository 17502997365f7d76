package com.hihonor.servicecore.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * App and package information helpers.
 *
 */
object AppUtils {
    private const val TAG = "AppUtils"

    /**
     * App version name
     *
     */
    val APP_VERSION_NAME: String by lazy {
        // Computed once per process; if getPackageInfo falls back to an empty PackageInfo, ""
        // stays cached.
        getPackageInfo().versionName ?: ""
    }

    /**
     * App version code
     *
     */
    val APP_VERSION_CODE: Int by lazy {
        // Cached once; an empty fallback PackageInfo caches 0 here.
        getPackageInfo().versionCode
    }

    /**
     * Returns the process identifier of this process.
     *
     * @return the process identifier of this process.
     */
    val processPid: Int by lazy {
        Process.myPid()
    }

    /**
     * Gets upper case sign for the specified package name.
     *
     * @param pkgName package name.
     * @return upper case sign.
     */
    fun getAppSignUpperCase(pkgName: String?): String? {
        if (pkgName.isNullOrBlank()) {
            return null
        }
        return getSign(pkgName)?.uppercase()
    }

    /**
     * Converts bytes to a lower case hex string.
     *
     * @param b bytes to be converted.
     * @return hex string.
     */
    private fun byte2HexString(b: ByteArray): String {
        val buf = StringBuffer()
        for (bx: Byte in b) {
            // Byte is signed, so mask to 0..255: -1 becomes 255, printed "ff".
            val i = bx.toInt() and 0xff
            // Pad to two digits, e.g. 10 gives "0a", so a 32-byte SHA-256 gives 64 chars.
            if (i < 0x10) {
                buf.append("0")
            }
            buf.append(Integer.toHexString(i))
        }
        return buf.toString()
    }

    /**
     * Retrieve the overall information about this application package.
     *
     * @return a [PackageInfo] object containing information about the package.
     * If flags is 0 the returned object does not contain any information about the signatures or
     * packages in the package.
     */
    fun getPackageInfo(): PackageInfo {
        try {
            // No PackageManager yields an empty PackageInfo whose fields are null or 0, not an
            // exception.
            val pm = getServiceCoreGlobalContext().packageManager ?: return PackageInfo()
            val packageName = getServiceCoreGlobalContext().packageName
            return pm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, e)
        }
        return PackageInfo()
    }

    /**
     * Get 256-bit sha256 signature from packageManager.
     *
     * @param pkgName String, Package path or name.
     *
     * @return String, String sign result or null.
     */
    fun getSign(pkgName: String?): String? {
        return try {
            val pm = getServiceCoreGlobalContext()?.packageManager
            if (pm != null && pkgName != null) {
                val packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES)
                // Only the first signature is hashed; other signers are ignored.
                val certSign = packageInfo.signatures!![0]
                // A missing "SHA256" provider is caught below and yields null.
                MessageDigest.getInstance("SHA256").digest(certSign.toByteArray())?.let { sha256 ->
                    byte2HexString(sha256)
                }
            } else {
                null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.d(TAG, "getSign :name not found")
            null
        } catch (e: NoSuchAlgorithmException) {
            Logger.d(TAG, "getSign :NoSuchAlgorithmException")
            null
        }
    }

    /**
     * Obtain the package info of the specified package name and find the version code of the package info.
     * Note: From API 28 the version code is longVersionCode, below API 28 it is versionCode.
     *
     * @param packageName app package name.
     *
     * @return long versionCode.
     */
    fun getVersionCodeByPackageName(packageName: String): Long {
        var packageInfo: PackageInfo?
        var versionCode: Long = 0
        try {
            packageInfo = getServiceCoreGlobalContext().packageManager.getPackageInfo(packageName, 0)
            // From API 28 longVersionCode also carries versionCodeMajor in its upper 32 bits.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode
            } else {
                packageInfo.versionCode.toLong()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An uninstalled package reports version code 0.
            Logger.e(TAG, "getVersionCodeByPackageName NameNotFoundException")
        }

        return versionCode
    }

    /**
     * Obtain the package info of the specified package name and find the version name of the package info.
     *
     * @param packageName app package name.
     *
     * @return String.
     */
    fun getVersionNameByPackageName(packageName: String): String {
        var packageInfo: PackageInfo?
        var versionName: String = ""

        try {
            packageInfo = getServiceCoreGlobalContext().packageManager.getPackageInfo(packageName, 0)
             versionName = packageInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(TAG, "getVersionNameByPackageName NameNotFoundException")
        }
        return versionName
    }

    /**
     * Checks whether the package is installed and, when minVersion is given,
     * whether its version code is at least minVersion.
     *
     * @param packageName package name.
     * @param minVersion minimum version code, optional.
     *
     * @return boolean value.
     */
    @SuppressLint("NewApi")
    fun isExistOfPackage(packageName: String?, minVersion: String? = null): Boolean {
        var valid = false
        var pkInfo: PackageInfo
        // Null or empty package names are never installed.
        if (packageName.isNullOrEmpty()) {
            return false
        }

        var minVersion1: Long = 0

        if (minVersion != null) {
            try {
                // An unparsable minVersion stays 0, so "abc" lets any installed version pass.
                minVersion1 = minVersion.toLong()
            } catch (e: NumberFormatException) {
                Logger.d(TAG, "$minVersion is not num")
            }
        }

        try {
            pkInfo = getServiceCoreGlobalContext().packageManager.getPackageInfo(packageName, 0)
            // Only a blank minVersion skips the check; e.g. "120" needs version code 120 or
            // higher.
            valid = if (minVersion.isNullOrBlank()) {
                true
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pkInfo.longVersionCode >= minVersion1
            } else {
                pkInfo.versionCode.toLong() >= minVersion1
            }
        } catch (_e: PackageManager.NameNotFoundException) {
        }
        return valid
    }

    /**
     * Checks whether any activity can handle a VIEW intent for the uri.
     *
     * @param uri uri to view.
     * @param pkgName Package name the intent is restricted to, optional.
     *
     * @return status.
     */
    fun isUriHasResolve(uri: String, pkgName: String? = null): Boolean {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)
            // An empty package name is treated like null and leaves the intent unrestricted.
            val isSetPkgName = !(pkgName == null || pkgName.isEmpty())
            if (isSetPkgName) {
                intent.setPackage(pkgName)
            }
            // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, which implicit
            // startActivity calls resolve to.
            val packageInfo = getServiceCoreGlobalContext().packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            return packageInfo.isNotEmpty()
        } catch (npe: NullPointerException) {
            Logger.e(TAG, "isUriHasResolve NullPointerException")
            return false
        } catch (exception: Exception) {
            Logger.e(TAG, "isUriHasResolve Exception")
            return false
        }
    }

    /**
     * Same as getVersionCodeByPackageName.
     *
     */
    fun getVersionCode(packageName: String): Long {
        return getVersionCodeByPackageName(packageName)
    }

    /**
     * Whether the package is installed.
     *
     */
    fun isAppInstalled(packageName: String?): Boolean {
        // No minVersion is passed, so only presence is checked.
        return isExistOfPackage(packageName)
    }
}

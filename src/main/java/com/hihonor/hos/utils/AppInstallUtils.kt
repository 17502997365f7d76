/*
 * Offers two package checks built on PackageManager. `isAppInstalled` looks up an installed
 * package and can require a minimum version code. `isRecallApp` calls `getScanInstallList` on a
 * platform class by reflection, then reads each returned archive path and compares its package
 * name. Both return false on missing input or a failed lookup.
 */
package com.hihonor.hos.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import unnamed.StringUtils

object AppInstallUtils {
    @SuppressLint("NewApi")
    fun isAppInstalled(context: Context?, packageName: String?, versionCode: Long?): Boolean {
        if (packageName.isNullOrEmpty() || context == null) {
            LogWriter.debug("CardFilter isExistOfApp, $packageName not found")
            return false
        }
        val pm = context.packageManager
        try {
            val packageInfo = pm.getPackageInfo(packageName, 0)
            LogWriter.info("CardFilter isExistOfApp, $packageName found")
            if (versionCode != null) {
                return if (packageInfo.longVersionCode < versionCode) {
                    false
                } else {
                    true
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            LogWriter.warning("CardFilter isExistOfApp, $packageName not found")
            return false
        }
        return true
    }

    fun isRecallApp(context: Context?, packageName: String?): Boolean {
        var result: List<String>? = null
        try {
            @SuppressLint("PrivateApi")
            val clazz = Class.forName("com.hihonor.android.app.PackageManagerEx")
            @SuppressLint("SoonBlockedPrivateApi")
            val method = clazz.getMethod("getScanInstallList")
            // The receiver argument is ignored for a static method. A null or non-list return
            // fails the cast, which the Throwable branch catches, so `result` stays null and the
            // method returns false.
            result = method?.invoke(clazz) as List<String>
        } catch (e: ClassNotFoundException) {
            LogWriter.warning("getScanInstallList," + (e.message ?: ""))
        } catch (e: Throwable) {
            LogWriter.warning("getScanInstallList," + (e.message ?: ""))
        }
        LogWriter.info("isRecallApp paths: $result")
        if (result == null || result.isEmpty()) {
            return false
        }
        // A null context returns false, but only after the reflective call has run.
        val pm = context?.packageManager ?: return false
        for (element in result) {
            // A blank path is skipped, and later entries are still examined.
            if (StringUtils.isBlank(element)) {
                continue
            }
            // A path that cannot be parsed gives null info, which never matches. The first
            // matching archive returns true.
            val info = pm.getPackageArchiveInfo(element, 0)
            // A null `packageName` never matches, so it always ends in false.
            if (packageName != null && packageName == info?.packageName) {
                return true
            }
        }
        return false
    }
}

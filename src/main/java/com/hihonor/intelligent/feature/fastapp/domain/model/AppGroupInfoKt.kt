/*
 * Looks up an app's icon and display label through the application's PackageManager. Each function
 * catches only NameNotFoundException, which it logs before returning null. A package that isn't
 * installed therefore yields null rather than an exception. The two-argument getAppName reads the
 * label of one activity instead of the whole application.
 */
@file:JvmName("AppGroupInfoKt")

package com.hihonor.intelligent.feature.fastapp.domain.model

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext

/**
 * 获取app_logo图标
 *
 * @param pkgName pkgName
 * @return Drawable
 */
fun getAppIcon(pkgName: String): Drawable? {
    var appIcon: Drawable? = null
    try {
        // An empty package name skips the lookup and returns null without logging.
        if (pkgName != "") {
            appIcon =
                AppContext.getApplication().packageManager.getApplicationIcon(pkgName)
        }
    } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
        Logger.e("AppGroupInfo Get appIcon error: " + nameNotFoundException.message)
    }
    return appIcon
}

/**
 * 获取app名称
 *
 * @param pkgName pkgName
 * @return app名称
 */
fun getAppName(pkgName: String): String? {
    var appName: String? = null
    try {
        if (pkgName != "") {
            // The ApplicationInfo fetched here is passed to getApplicationLabel to resolve the
            // user-visible name.
            val info =
                AppContext.getApplication().packageManager.getApplicationInfo(
                    pkgName,
                    PackageManager.GET_META_DATA
                )
            appName = AppContext.getApplication().packageManager.getApplicationLabel(info)
                .toString()
        }
    } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
        Logger.e("AppGroupInfo Get appName error: " + nameNotFoundException.message)
    }
    return appName
}

@SuppressLint("WrongConstant")
fun getAppName(pkgName: String, className: String): String? {
    return try {
        // Unlike the single-argument functions, this one has no empty-string check; the package
        // manager lookup decides the result.
        val componentName = ComponentName(pkgName, className)
        val packageManager = AppContext.getApplication().packageManager
        val activityInfo = packageManager.getActivityInfo(componentName, 16)
        // loadLabel uses the activity's own label when it has one, otherwise its application's
        // label.
        activityInfo.loadLabel(packageManager).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.e("AppGroupInfo getAppName error: " + e.message)
        null
    }
}

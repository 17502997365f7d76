/*
 * Holds one menu shortcut entry, built from an optional intent, download record and recommendation
 * data, and implements ShortcutSpec with a fixed tag and the short label as its name. The removal
 * checks form a chain: isSharedApp calls isAppUninstallable, which filters by item type and reader
 * packages before calling isUninstallable, and then looks at where the installed apk sits.
 * isUninstallable combines the protected-package query with standard and extended application
 * flags read through MLFrameworkUtils. Package lookups go through getAppInfo, which reads
 * mPackageName, while the protected check reads componentName.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Process
import android.os.UserHandle
import android.text.TextUtils
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionHelper
import com.hihonor.servicecore.utils.Logger
import java.io.File
import unnamed.AdBannerInfo
import unnamed.AppGlobals
import unnamed.MLFrameworkUtils
import unnamed.ScheduleData
import unnamed.ShortcutSpec
import unnamed.UserHandleWrapper

/**
 * The three download flags are computed once from downLoadInfo's status when the object is built,
 * so a later status change in the record does not update them, and explicit arguments override
 * them.
 */
data class ShortcutInfo(
    /** item intent */
    val intent: Intent? = null,

    /** download down data info */
    val downLoadInfo: ScheduleData? = null,

    /** recommend data info */
    val businessInfo: AdBannerInfo? = null,

    /**
     *  whether shortcut app  is downloading
     */
    val isDownloading:Boolean? = downLoadInfo != null && downLoadInfo.getStatus() == 1,

    /**
     *  Whether shortcut app  is waiting download
     */
    val isDownloadWait:Boolean? = downLoadInfo != null && downLoadInfo.getStatus() == 0,

    /**
     *   Whether shortcut app  is download pause
     */
    val isDownloadPause:Boolean? = downLoadInfo != null && downLoadInfo.getStatus() == 4,

    var componentName: ComponentName? = intent?.component,

    var mPackageName: String? = null,

    val mUser: UserHandle? = null,

    val userId: Int? = null,

    val appName: String? = null,

    /** shortcut id */
    val shortCutId: String? = null,

    /** short label */
    val shortLabel: String? = null,

    /** bitmap Icon */
    val shortCutIcon: Bitmap? = null,

    val  shortCutEnabled:Boolean? = null,

    val itemType:Int = 0,

    val pendingIntent: PendingIntent? = null
): ShortcutSpec {

    companion object {
        private const val OAT = "oat"
    }
    override fun shortcutTag() = "1"

    override fun shortcutName() = shortLabel

    @SuppressLint("WrongConstant")
    private fun getAppInfo(): ApplicationInfo? {
        // A null mPackageName and any exception from the lookup, such as a package that is not
        // installed, both give null, which callers read as no application info.
        return try {
            mPackageName?.let {
                AppGlobals.getContext().packageManager.getApplicationInfo(
                    it,
                    16384
                )
            }
        } catch (e: Exception) {
            Logger.e("")
            null
        }
    }

    /**
     * Entries with a nonzero itemType, or whose intent targets a package in the reader list, are
     * never uninstallable; all others defer to isUninstallable.
     */
    private val isAppUninstallable: Boolean
        get() {
            if (itemType != 0) {
                return false
            }
            intent?.let {
                if (DropActionHelper.readerPackages
                        .contains(it.component?.packageName)){
                    return false
                }
            }

            return isUninstallable()
        }

    /**
     * Whether the apk path lies under /data/ or /preload/
     */
    private fun isDataOrPreloadApp(apkPath: String): Boolean {
        // An empty path, including the empty string callers pass when a file has no parent, counts
        // as neither location.
        if (TextUtils.isEmpty(apkPath)) {
            return false
        }
        return apkPath.contains("/data/") || apkPath.contains("/preload/")
    }

    private fun isOatVersion(path: String): Boolean {
        if (TextUtils.isEmpty(path)) {
            return false
        }
        // Only the direct children of the directory are checked; a path that is not a listable
        // directory gives a null listing and so false.
        for (file in File(path).listFiles() ?: return false) {
            if (OAT == file.name) {
                return true
            }
        }
        return false
    }

    private fun isPreInstalledWithNoIcon(): Boolean {
        return intent?.component?.packageName == "com.android.vending"
    }

    private fun isProtectedPackage(context: Context?, packageName: String?, user: UserHandleWrapper?): Boolean {
        if (context != null && packageName != null && user != null) {
            val pm = context.packageManager
            try {
                val isPackageStateProtectedMethod = PackageManager::class.java.getMethod(
                    "isPackageStateProtected",
                    String::class.java,
                    Int::class.javaPrimitiveType
                )
                val userId = MLFrameworkUtils.instance.getUserIdByUserHandle(user.getUserHandle())
                val isProtected = isPackageStateProtectedMethod.invoke(pm, packageName, userId)
                // Any non-Boolean result or a failing lookup or invocation falls through to false,
                // so the package is treated as unprotected.
                if (isProtected is Boolean) {
                    return isProtected
                }
            } catch (e: Exception) {
                Logger.e("isProtectedPackage Exception")
            }
        }
        return false
    }

    private fun isUpdatedAndUnremovable(): Boolean {
        // True only when all three hold: the app is an updated system app, the current user's
        // identifier is 0, and the extended flags lack the updated-removable bit.
        val applicationInfo = getAppInfo() ?: return false
        if ((applicationInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
            return false
        }

        val user = UserHandleWrapper(Process.myUserHandle())
        if (user.getIdentifier() != 0) {
            return false
        }

        val applicationExFlag = MLFrameworkUtils.instance.getApplicationInfoExFlag(applicationInfo, 0)
        val flagUpdatedRemoveableApp =
            MLFrameworkUtils.instance.getApplicationInfoExField("FLAG_UPDATED_REMOVEABLE_APP", 0)
        return (applicationExFlag and flagUpdatedRemoveableApp) == 0
    }


    fun  isSharedApp(): Boolean{
        Logger.d("ServiceCoreReflect", "isAppUninstallable: $isAppUninstallable")
        if (isAppUninstallable){
            getAppInfo()?.apply {
                sourceDir?.let { path ->
                    val file= File(path)
                    // Because && binds tighter than ||, this is not-under-data-or-preload and (has
                    // an oat directory or has a package name outside the clone list). Example:
                    // sourceDir /system/app/Foo/Foo.apk gives parent /system/app/Foo, and a set
                    // package name not in the clone list returns false.
                    if (!isDataOrPreloadApp(file.parent ?: "")
                        && (isOatVersion(file.parent ?: "")
                        || !TextUtils.isEmpty(mPackageName)
                        && !DropActionHelper.clonePackages.contains(mPackageName))
                    ) {return false}
                }
                // Reached when sourceDir is null or the apk sits under /data/ or /preload/ without
                // the early return.
                return true
            }?:run {
                // With no application info at all, an uninstallable entry still counts as shared.
                return true
            }
        }
        return false
    }

    fun isUninstallable(): Boolean {
        if (componentName != null && mUser != null && isProtectedPackage(
                AppGlobals.getContext(),
                componentName!!.packageName,
                UserHandleWrapper(mUser)
            )) {
            return false
        }
        var canUninstall: Boolean
        val applicationInfo = getAppInfo()
        // Missing application info gives flags 0, so the app counts as non-system and starts as
        // uninstallable.
        val systemApp = (applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0
        canUninstall = !systemApp
        if (applicationInfo != null) {
            val applicationExFlag = MLFrameworkUtils.instance.getApplicationInfoExFlag(applicationInfo, 0)

            // Example: a system app starts with canUninstall false and becomes true only if one of
            // the following extended-flag or package checks passes; none of them can turn true
            // back to false.
            if (systemApp && applicationExFlag and MLFrameworkUtils.instance.getPackageParserExField("PARSE_IS_REMOVABLE_PREINSTALLED_APK",0) != 0) {
                canUninstall = true
            }
            if (applicationExFlag and MLFrameworkUtils.instance.getApplicationInfoExField("FLAG_UPDATED_REMOVEABLE_APP", 0) != 0) {
                canUninstall = true
            }
            // Only the one hard-coded package qualifies here, and only when
            // isUpdatedAndUnremovable holds.
            if (isPreInstalledWithNoIcon() && isUpdatedAndUnremovable()) {
                canUninstall = true
            }
        }

        Logger.d("MenuManager_isUninstallable : canUninstall: $canUninstall")
        return canUninstall
    }
}

/*
 * Decides which actions a long-press menu offers for an app shortcut, and carries some of them
 * out. The uninstall decision runs a series of policy checks and stops at the first one that says
 * no; isRemovable feeds both the uninstall and share decisions. Sharing turns the app's installed
 * APK into a content URI and launches a chooser. The drop-screen confirmation dialog and
 * isDropScreenDialogEnabled share one preference: the key drop_screen_tip in the same prefs file.
 * The dialog writes it and isDropScreenDialogEnabled reads it, so their file and key names must
 * stay identical.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu

import android.app.AlertDialog
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Build
import android.os.Bundle
import android.os.UserHandle
import android.os.UserManager
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.FileProvider

import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data.ShortcutInfo
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import java.io.File

import unnamed.AdBannerInfo
import unnamed.AppGlobals
import unnamed.MLFrameworkUtils
import unnamed.ToastHelper

/**
 * Keeps no mutable state; every method takes its context and shortcut as arguments. limit is read
 * once, when the object is first accessed.
 */
object DropActionHelper {
    /**
     * 阅读包名
     */
    val readerPackages = listOf(
        "com.hihonor.hwireader", "com.hihonor.hwread.al",
        "com.hihonor.hwread.dz", "com.hihonor.hnreader"
    )

    /**
     * 克隆包名
     */
    val clonePackages = listOf("com.hihonor.android.clone")

    /**
     * 分享所需要加权限的包名
     */
    private val shareGrantPackages = listOf(
        "com.hihonor.android.internal.app",
        "com.hihonor.fileservice",
        "com.hihonor.collectcenter",
        "com.hihonor.filemanager",
        "com.huawei.android.instantshare"
    )

    /**
     * PC 显示屏 id
     */
    val limit: Int = MLFrameworkUtils.getPCDisplayId()

    /**
     * 是否支持退屏
     */
    internal fun isDropScreenSupported(shortcutInfo: ShortcutInfo?): Boolean {
        Logger.d("MenuManager_DropActionHelper", "isDropScreenSupported info: $shortcutInfo")
        return false
    }

    /**
     * 是否处于下载状态或为推广业务
     */
    internal fun isRemovable(shortcutInfo: ShortcutInfo?): Boolean {
        Logger.d("MenuManager_DropActionHelper", "isRemovable info: $shortcutInfo")
        shortcutInfo ?: return false
        // A null download flag counts as false. Downloading, waiting, paused and promoted items
        // are excluded from both uninstall and share.
        return shortcutInfo.isDownloading == true
                || shortcutInfo.isDownloadWait == true
                || shortcutInfo.isDownloadPause == true
                || isSuggestBusiness(shortcutInfo.businessInfo)
    }

    /**
     * 获取packageName
     */
    internal fun getPackageName(shortcutInfo: ShortcutInfo?): String {
        // 优先使用 mPackageName，否则取 getIntent() 中 component 的包名
        shortcutInfo ?: return ""
        var packageName = shortcutInfo.mPackageName
        // A name that is null or only whitespace falls through to the intent's component. For
        // example, a value of "  " yields the component's package instead.
        if (!packageName.isNullOrBlank()) {
            return packageName
        }
        if (null != shortcutInfo.intent && null != shortcutInfo.intent!!.component) {
            packageName = shortcutInfo.intent!!.component?.packageName
        }
        // Returns an empty string when neither source gives a name; callers treat a blank result
        // as having no package.
        return packageName ?: ""
    }

    /**
     * 是否被设置为阻止卸载
     */
    internal fun isUninstallBlocked(context: Context?, shortcutInfo: ShortcutInfo): Boolean {
        try {
            // Reads the package only from componentName, not the intent fallback, so an item
            // without componentName is reported as not blocked.
            val pkg: String? = shortcutInfo.componentName?.packageName
            // A null user handle maps to user 0.
            val userId = shortcutInfo.mUser?.let {
                MLFrameworkUtils.getUserIdByUserHandle(it)
            } ?: 0
            if (pkg != null) {
                // An app with an active device admin is reported as not blocked here.
                // isUninstallable already rejects such apps through its own isActiveAdmin check,
                // which runs before this one.
                if (isActiveAdmin(context, shortcutInfo)) {
                    return false
                }
                return MLFrameworkUtils.getBlockUninstallForUser(
                    pkg, userId
                )
            }
        } catch (e: Exception) {
            Logger.e(
                "MenuManager_DropActionHelper",
                "isUninstallBlocked Failed to talk to package manager"
            )
        }
        // Reached when there is no package or the framework call throws; both count as not
        // blocked.
        return false
    }

    /**
     * 是否阻止卸载
     */
    internal fun hasUserRestriction(context: Context?, `object`: Any?): Boolean {
        try {
            if (context != null && `object` != null) {
                // Only ShortcutInfo arguments are examined; any other type, or a missing user
                // manager or bundle, yields false.
                if (`object` is ShortcutInfo) {
                    val shortcutInfo = `object`
                    val userManager = context.getSystemService(Context.USER_SERVICE) as? UserManager
                    val restrictionsBundle =
                        userManager?.getUserRestrictions(shortcutInfo.mUser)
                    if (restrictionsBundle != null) {
                        // Either restriction, set for the item's user, is enough to report a
                        // restriction.
                        return (restrictionsBundle
                            .getBoolean(UserManager.DISALLOW_UNINSTALL_APPS, false)
                                || restrictionsBundle.getBoolean(
                            UserManager.DISALLOW_APPS_CONTROL, false
                        ))
                    }
                }
            }
        } catch (e: Exception) {
            Logger.d("MenuManager_DropActionHelper", "hasUserRestriction error: $e")
        }
        return false
    }

    /**
     * 是否可卸载
     */
    internal fun isUninstallable(item: ShortcutInfo?): Boolean {
        // The checks run in this order, and the first veto returns false: blank package,
        // enterprise secure-setting list, framework block lists, active admin, uninstall-blocked
        // flag, user restrictions, then download or promotion state. Only when every check passes
        // are installation and the item's own flag consulted.
        Logger.d("MenuManager_DropActionHelper", " isUninstallable info: %s", item)
        item ?: return false
        val packageName = getPackageName(item)
        if (packageName.isBlank()) {
            Logger.d(
                "MenuManager_DropActionHelper",
                " UninstallableSafeList : $packageName"
            )
            return false
        }
        if (isEnterpriseDisallowUninstallApk(AppGlobals.getContext(), item)) {
            Logger.d(
                "MenuManager_DropActionHelper",
                "isUninstallable false isEnterpriseDisallowUninstallApk"
            )
            return false
        }
        //是否是系统已内置阻止的卸载应用
        if (isDevicePackageManagerBlocked(item)) {
            Logger.d(
                "MenuManager_DropActionHelper",
                "isUninstallable false isDevicePackageManagerBlocked"
            )
            return false
        }
        // Active Administrator is active.
        if (isActiveAdmin(AppGlobals.getContext(), item)) {
            Logger.d(
                "MenuManager_DropActionHelper",
                "isUninstallable false isActiveAdmin"
            )
            return false
        }
        // Check if blocking apps
        if (isUninstallBlocked(AppGlobals.getContext(), item)) {
            Logger.d(
                "MenuManager_DropActionHelper",
                "isUninstallable false isUninstallBlocked"
            )
            return false
        }
        // Check User Restriction setting
        if (hasUserRestriction(AppGlobals.getContext(), item)) {
            Logger.d(
                "MenuManager_DropActionHelper",
                "isUninstallable false hasUserRestriction"
            )
            return false
        }
        if (isRemovable(item)) {
            return false
        }
        // The installed check uses mPackageName as stored, not the fallback name resolved through
        // getPackageName at the top.
        return AppUtils.isAppInstalled(item.mPackageName) && item.isUninstallable()
    }

    /**
     * 是否可分享
     */
    internal fun isShareable(item: ShortcutInfo): Boolean {
        Logger.d("MenuManager_DropActionHelper", "isShareable info: $item")
        // Downloading or promoted items are never shareable, whatever the item itself reports.
        return !isRemovable(item) && item.isSharedApp()
    }

    /**
     * 显示退屏提示
     */
    internal fun showDropScreenTip(mContext: Context?, appName: String?) {
        mContext ?: return
        // The app name fills the string resource's format argument, and the result is shown as a
        // toast.
        val tipsContent: String = mContext.resources.getString(
            R.string.magic_library_menu_drop_screen_dialog_tip, appName
        )
        ToastHelper.showToast(mContext, tipsContent)
    }

    /**
     * 显示退屏确认对话框
     */
    internal fun showDropScreenDialog(
        context: Context?, appName: String?, callback: ResultCallback?
    ) {
        Logger.d("MenuManager_DropActionHelper", "showDropScreenDialog appName: $appName")
        context ?: return
        // Without a callback the dialog is not shown at all.
        callback ?: return
        try {
            val builder = AlertDialog.Builder(context)
            val view = LayoutInflater.from(context).inflate(
                R.layout.magic_library_drop_screen_selection,
                null
            )
            // 设置弹框标题
            builder.setTitle(R.string.magic_library_menu_drop_screen)
            builder.setView(view)
            val messageView: TextView = view.findViewById<HwTextView>(R.id.message_tv)
            val selectionBtn: CheckBox = view.findViewById(R.id.selection_btn)
            messageView.text = ""
            // 设置弹框中”ok”按钮
            builder.setPositiveButton("ok") { dialog, which ->
                if (selectionBtn.isChecked) {
                    saveDropScreenDialogState(context, false)
                }
                dialog.dismiss()
                // The dialog is dismissed first and then the result is reported: true for confirm,
                // false for cancel.
                callback.onResult(true)
            }

            // 设置弹框中”cancel”按钮
            builder.setNegativeButton("cancel") { dialog, which ->
                dialog.dismiss()
                callback.onResult(false)
            }
            val mTipsDialog = builder.create()
            mTipsDialog.show()
        } catch (e: Exception) {
            // If inflating or showing the dialog throws, the callback is never invoked.
            Logger.d("MenuManager_DropActionHelper", "showDropScreenDialog error: $e")
        }
    }

    /**
     * 分享应用
     */
    internal fun shareApp(
        context: Context?, shareTitle: String?, shortcutInfo: ShortcutInfo?
    ) {
        context ?: return
        // Returns silently unless there is a context, a non-empty title and a shortcut.
        if (TextUtils.isEmpty(shareTitle)) {
            return
        }
        if (null == shortcutInfo) {
            return
        }
        try {
            val packageName: String = getPackageName(shortcutInfo)
            Logger.d(
                "MenuManager_DropActionHelper",
                "ShareCommand doAction packageName: $packageName"
            )
            if (packageName.isBlank()) {
                return
            }
            val launcherApps = context.getSystemService(
                Context.LAUNCHER_APPS_SERVICE
            ) as LauncherApps
            // Activities are listed for the shortcut's own user, so the APK path comes from that
            // user's installation.
            val activityInfos = launcherApps.getActivityList(
                packageName,
                shortcutInfo.mUser
            )
            // Only the first launchable activity is used; its applicationInfo.sourceDir is the
            // path of the installed APK.
            val launcher = activityInfos.getOrNull(0)
            var pathString: String? = launcher?.applicationInfo?.sourceDir
            if (pathString == null) {
                // When no activity or path is found, an empty path is still passed on; any
                // exception it causes is caught and logged below.
                pathString = ""
            }
            Logger.d(
                "MenuManager_DropActionHelper",
                "ShareCommand doAction pathString: $pathString"
            )
            val sourceFile = File(pathString)
            val shareIntent = Intent(Intent.ACTION_SEND)
            Logger.d("MenuManager_DropActionHelper", "ShareCommand share SDK_INT >= N")
            // The APK is exposed as a content URI under this FileProvider authority, so receivers
            // never get a raw file path.
            val data = FileProvider.getUriForFile(
                context, "com.hihonor.hiboard.ShareProvider", sourceFile
            )
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            Logger.d("MenuManager_DropActionHelper", "ShareCommand share data :$data")
            // Besides the read flag on the intent, read access to the URI is granted explicitly to
            // each package in shareGrantPackages.
            for (shareGrantPkg in shareGrantPackages) {
                context.grantUriPermission(
                    shareGrantPkg, data, Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            // The MIME type of an Android package archive.
            shareIntent.type = "application/vnd.android.package-archive"
            shareIntent.putExtra(Intent.EXTRA_STREAM, data)
            HnFrameworkUtils.addHwFlags(
                shareIntent, 4194304
            )
            val chooser = Intent.createChooser(shareIntent, shareTitle)
            // When isLowMagicVersion is true, the chooser starts in a new, cleared task.
            if (DeviceUtils.isLowMagicVersion()) {
                chooser.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
            }
            // The chooser is always started as user 0, regardless of the shortcut's user; if that
            // handle is null, nothing is started.
            val userId: UserHandle? = MLFrameworkUtils.getUserHandleByUserId(0)
            if (userId != null) {
                MLFrameworkUtils.startActivityAsUser(context, chooser, Bundle(), userId)
            }
        } catch (e: Exception) {
            Logger.e("MenuManager_DropActionHelper", "ShareCommand doAction error: $e")
        }
    }

    /**
     * 保存弹框状态到应用中,避免重新启动launcher弹框会重新出现
     */
    internal fun saveDropScreenDialogState(mContext: Context?, isEnable: Boolean) {
        Logger.d("MenuManager_DropActionHelper", "saveDropScreenDialogState isEnable: $isEnable")
        if (mContext != null) {
            // Same prefs file and key that isDropScreenDialogEnabled reads; changing one requires
            // changing the other.
            SPUtils.save(mContext, "com.hihonor.android.launcher.prefs", "drop_screen_tip", isEnable)
        }
    }

    /**
     * 是否需要显示详情
     */
    internal fun isNeedShowDetails(initItem: ShortcutInfo?): Boolean {
        if (initItem == null) {
            return false
        }
        Logger.d("MenuManager_DropActionHelper", "isNeedShowDetails info: $initItem")
        // Details are offered only for items that have a componentName and itemType 0.
        return initItem.componentName != null && initItem.itemType == 0
    }

    /**
     * 设置文字自适应大小
     */
    internal fun applyAutoSizeText(textView: HwTextView?) {
        if (textView == null) {
            return
        }
        // Autosize requires API 26; on older versions the text size is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 字号在 9sp 到 14sp 之间按 1sp 步长自适应
            textView.setAutoSizeTextTypeUniformWithConfiguration(
                9, 14, 1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    /**
     * 是否是推广业务
     */
    internal fun isSuggestBusiness(rc: AdBannerInfo?): Boolean {
        if (rc == null) {
            return false
        }
        // The banner title serves as the business type; either of the two fixed values marks the
        // item as promoted.
        val businessType: String? = rc.getBannerTitle()
        return (businessType == "business_from_type_hot_folder"
                || businessType == "suggest_download_business")
    }

    /**
     * 是否被加入了用户管控的列表
     */
    private fun isDevicePackageManagerBlocked(item: ShortcutInfo): Boolean {
        try {
            // Merges the disallowed-uninstall list with the disabled-deactivate list into one
            // mutable copy, then matches mPackageName exactly.
            val blockList: MutableList<String> =
                MLFrameworkUtils.getDisallowedUninstallPackageList().toMutableList()
            blockList.addAll(MLFrameworkUtils.getDisabledDeactivateMdmPackageList())
            val pkg = item.mPackageName
            for (i in blockList) {
                // Empty entries are skipped, so they can never produce a match.
                if (!TextUtils.isEmpty(i) && i == pkg) {
                    return true
                }
            }
        } catch (e: Exception) {
            // If either list cannot be read, the item counts as not blocked.
            Logger.e(
                "MenuManager_DropActionHelper",
                "isDevicePackageManagerBlocked error: $e"
            )
        }
        return false
    }

    /**
     * 是否是企业管控的列表应用
     */
    private fun isEnterpriseDisallowUninstallApk(context: Context?, shortcutInfo: ShortcutInfo?): Boolean {
        shortcutInfo ?: return false
        context ?: return false
        try {
            // Only the intent's component package is checked; items without an intent or component
            // are never enterprise-blocked.
            val intent = shortcutInfo.intent ?: return false
            val component: ComponentName = intent.component ?: return false
            val packageName = component.packageName
            if (TextUtils.isEmpty(packageName)) {
                return false
            }
            // The setting holds packages separated by semicolons. For example, "a.b;c.d;" splits
            // to [a.b, c.d] once trailing empty entries are dropped.
            val disallowApkList = Settings.Secure.getString(
                context.contentResolver, "enterprise_disallow_uninstall_apklist"
            )
            // An absent setting and a blank one both yield false.
            if (null != disallowApkList) {
                if ("" != disallowApkList.trim()) {
                    val apkArray: Array<String> =
                        disallowApkList.split(";".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray() // Split the application name
                    for (apk in apkArray) {
                        // Entries are compared exactly, without trimming, so in "a.b; c.d" the
                        // entry " c.d" does not match c.d.
                        if (packageName == apk) {
                            return true
                        }
                    }
                }
                return false
            }
        } catch (e: Exception) {
            Logger.e(
                "MenuManager_DropActionHelper",
                "isEnterpriseDisallowUninstallApk error: $e"
            )
        }
        return false
    }

    /**
     * 是否需要弹出退屏确认弹框
     */
    internal fun isDropScreenDialogEnabled(context: Context?): Boolean {
        context?: return false
        // Defaults to true, so the dialog keeps appearing until the user confirms it with the
        // checkbox ticked.
        val isSetTips: Boolean = SPUtils.getBoolean(
            context, "com.hihonor.android.launcher.prefs",
            "drop_screen_tip", true
        )
        Logger.d(
            "MenuManager_DropActionHelper",
            "isDropScreenDialogEnabled value:$isSetTips"
        )
        return isSetTips
    }

    /**
     * isActiveAdmin
     * 是否是管控模式下  不可卸载
     */
    private fun isActiveAdmin(
        context: Context?,
        item: ShortcutInfo?
    ): Boolean {
        // Items of itemType 6 are never treated as admin-protected.
        if (item == null || item.itemType == 6) {
            return false
        }
        try {
            // The package comes from componentName first, then from the intent's component.
            val packageName = if (item.componentName != null) {
                item.componentName?.packageName
            } else if (item.intent != null && item.intent?.component != null) {
                item.intent?.component?.packageName
            } else {
                Logger.d("isActiveAdmin componentName is null ")
                null
            }
            // A null user handle maps to user 0.
            val userId = item.mUser?.let {
                MLFrameworkUtils.getUserIdByUserHandle(it)
            } ?: 0
            val devicePolicyManager =
                context?.getSystemService(Context.DEVICE_POLICY_SERVICE) as? DevicePolicyManager
            // A missing policy service or package yields false rather than an error.
            return if (devicePolicyManager == null || packageName.isNullOrEmpty()) {
                false
            } else MLFrameworkUtils.hasActiveAdmins(devicePolicyManager, packageName, userId)
        } catch (e: Exception) {
            Logger.e("MenuManager_DropActionHelper", "isActiveAdmin error: $e")
        }
        return false
    }

    /**
     * Receives the user's choice from showDropScreenDialog: true for confirm, false for cancel.
     */
    interface ResultCallback {
        fun onResult(result: Boolean)
    }
}

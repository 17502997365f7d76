/*
 * Holds the helpers behind the quick-app floor: deciding which app actions can run on this device,
 * sizing the floor for the screen layout, checking click links before they open, and opening the
 * service center pages. Availability is decided by isActionAvailable. hasAvailableAction applies
 * it to each action of a FastApp until one passes, and it reduces most action types to package and
 * deep-link checks through AppUtils and canResolveUri. createLinkChecker picks one of the nested
 * checkers from a mode number, and each checker returns a Result that fails with a code at the
 * first missing or unresolvable field. The launch methods build VIEW or explicit-component
 * intents, add NEW_TASK and extra framework flags, and log and swallow any Throwable.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.getAppIcon
import com.hihonor.servicecore.click.bean.Link
import com.hihonor.servicecore.click.bean.Result
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.screenDirection
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * As a Kotlin object this is one process-wide instance, so every field below is shared by all
 * callers, and none of them is marked volatile or guarded by a lock.
 */
object FastAppUtils {

    /**
     * Can be read from outside but only written inside this object; in the shown code only
     * registerFastAppService assigns it, and always to true.
     */
    var enabled = true
        private set

    /**
     * Read only by isFastAppEnabled, which treats 0 as the enabled state.
     */
    private var initState = 0

    /**
     * Plain public flag, also exposed through isExpanded and setExpanded for callers that use call
     * syntax.
     */
    var expanded = false

    /**
     * 60 * 1000 ms is one minute; public and settable by any caller.
     */
    var checkIntervalMs: Long = 60 * 1000

    /**
     * Also exposed through getPollIntervalMs.
     */
    var pollIntervalMs: Long = 1000

    /**
     * On devices where DeviceConfig.isApiBelow33 holds, the result is true whatever initState is;
     * otherwise it depends on initState alone.
     */
    fun isFastAppEnabled(): Boolean = DeviceConfig.isApiBelow33 || initState == 0

    /**
     * Returns true as soon as one action passes, and false when actionlist is null, empty or has
     * no passing action. Actions after the first passing one are never checked or reported.
     */
    fun hasAvailableAction(fastApp: FastApp): Boolean {
        return fastApp.actionlist?.firstOrNull { action ->
            // a missing, unparsable or non-positive min version means no version requirement
            val minVer = action.minVersionCode?.takeIf { (it.toLongOrNull() ?: 0L) > 0L }
            // Example: minVersionCode "0" or "abc" gives minVer null, so only presence is checked,
            // while "120" is passed on as "120".
            val res = isActionAvailable(fastApp, minVer, action)
            // When multiChannel is "4", a filter report is sent for every action checked before
            // the first passing one, so one service may be reported several times.
            if (res != true && fastApp.multiChannel == "4") {
                CardReporter2.reportFilter(
                        "PRIMARY_FASTSERVICE",
                        String.format("(%s, %s)", fastApp.serviceName, fastApp.serviceId),
                        "APP_NOT_EXIST"
                )
            }
            // Returning the boolean from the lambda is what makes firstOrNull stop at the first
            // available action; a null result from isActionAvailable cannot occur, but the
            // comparison treats it as not available.
            return@firstOrNull res == true
        } != null
    }

    /**
     * Returns the number of slots for one or two rows, which is the row count times 5 or 6 columns
     * depending on the layout.
     */
    fun getFastAppCount(isDefaultRow: Boolean): Int {
        return try {
            // The default row counts as one row of items and any other state as two.
            val showNum = if (isDefaultRow) {
                1
            } else {
                2
            }
            when {
                // Example: a non-default row on a tablet in landscape with multi-line display
                // gives 2 * 6 = 12, and the same in portrait gives 2 * 5 = 10.
                DeviceConfig.isShowMultiLine() -> {
                    if (DeviceConfig.isTablet && AppContext.globalContext.screenDirection() == Configuration.ORIENTATION_LANDSCAPE
                    ) {
                        showNum * 6
                    } else {
                        showNum * 5
                    }
                }

                // Checked only when multi-line display is off, so a large screen in multi-line
                // mode uses the tablet and orientation test above instead.
                DeviceConfig.isLargeScreen -> {
                    showNum * 6
                }

                else -> {
                    showNum * 5
                }
            }
        } catch (e: Throwable) {
            Logger.e("FastAppUtils",
                    "FastAppUtils get fastAppCount error $e")
            // The fallback is 5 whatever isDefaultRow was, so on error a two-row request gets one
            // row's worth.
            5
        }
    }

    /**
     * Max fast app count depending on the screen layout.
     */
    fun getFastAppDiyMaxCount(): Int {
        // The message always says true; it does not reflect the expanded field.
        Logger.d("FastAppUtils",
                "FastAppUtils get fastAppDiyMaxCount fastAppExpand : true")
        return try {
            // The branches mirror getFastAppCount: a layout that gets 6 columns there allows 11
            // here, and a 5-column layout allows 9.
            when {
                DeviceConfig.isShowMultiLine() -> {
                    if (DeviceConfig.isTablet && AppContext.globalContext.screenDirection() == Configuration.ORIENTATION_LANDSCAPE
                    ) {
                        Logger.d("FastAppUtils",
                                "showDoubleColumn true fastAppDiyMaxCount")
                        11
                    } else {
                        Logger.d("FastAppUtils",
                                "showDoubleColumn false fastAppDiyMaxCount")
                        9
                    }
                }

                DeviceConfig.isLargeScreen -> {
                    Logger.d("FastAppUtils",
                            "isOpenTahitiOrPad true fastAppDiyMaxCount")
                    11
                }

                else -> {
                    Logger.d("FastAppUtils",
                            "isOpenTahitiOrPad false fastAppDiyMaxCount")
                    9
                }
            }
        } catch (e: Throwable) {
            Logger.e("FastAppUtils",
                    "FastAppUtils get fastAppDiyMaxCount error(new) $e")
            // Any failure while reading the device configuration falls back to the smaller cap of
            // 9.
            9
        }
    }

    /**
     * Maps a link mode number to its checker; any mode outside 1 to 5 gives null, so callers must
     * handle a missing checker.
     */
    fun createLinkChecker(mode: Int): ClickLinkHandler? = when (mode) {
        1 -> H5LinkChecker()
        2 -> NativeLinkChecker()
        3 -> QuickAppLinkChecker()
        4 -> SdkLinkChecker()
        5 -> PkgLinkChecker()
        else -> null
    }

    /**
     * Recomputed on every read, so two reads can differ.
     */
    val currentTimeString: String?
        get() {
            // LocalDateTime and DateTimeFormatter need API level 26, so older devices get null
            // instead of a string.
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                val nowTime = LocalDateTime.now()
                // dateFormat
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                // format Time
                nowTime.format(formatter).toString()
            } else {
                Logger.e("FastAppUtils", "place use android version > O")
                // Callers such as getCurrentTime must accept null on these devices.
                null
            }
        }

    /**
     * Indicates whether the fastApp's action is available under current System.
     * @param fastApp fastApp
     * @param minVer minimum version code, or null
     * @param action action
     */
    fun isActionAvailable(
            fastApp: FastApp,
            minVer: String?,
            action: FastAppAction
    ): Boolean = isActionAvailable(action.actionType, action.pkgName, minVer, action.deepLink, fastApp.serviceName)

    /**
     * The same check from the action's fields (the search, category and more-list pages filter
     * their services' skip urls with it).
     */
    fun isActionAvailable(
            actionType: String?,
            pkgName: String?,
            minVer: String?,
            deepLink: String?,
            serviceName: String? = null
    ): Boolean {
        // Type codes are compared as strings, so a null or unlisted actionType falls to the logged
        // false branch.
        return when (actionType) {
            "1" -> {
                // Type "1" needs no installed app or link check and is always available, as is
                // type "3" below.
                true
            }

            "2" -> {
                // String interpolation turns a null pkgName into the text "null", and the same
                // holds in the other package checks below.
                val existOfPackage = AppUtils.isExistOfPackage("${pkgName}", minVer)
                // A null deepLink is checked as an empty string, and the resolution is limited to
                // pkgName.
                val uriHasResolve = AppUtils.isUriHasResolve(
                        deepLink ?: "", pkgName
                )
                // Both checks always run before the AND, so both are evaluated even when the
                // package is missing.
                existOfPackage && uriHasResolve
            }

            "3" -> {
                true
            }

            "4" -> {
                // Type "4" requires only the package at minVer; the deep link is ignored.
                AppUtils.isExistOfPackage("${pkgName}", minVer)
            }

            "5" -> {
                when {
                    // Order matters: the legacy-feature flag rejects type "5" for every package
                    // before the package name is looked at.
                    AndroidUtil2.isLegacyFeatureCode -> {
                        Logger.d("FastAppUtils", "serviceCenterNotSupportPkg")
                        false
                    }

                    // This package is rejected for type "5" without checking whether it is
                    // installed.
                    pkgName == "com.hihonor.kidsmode" -> {
                        false
                    }

                    else -> {
                        AppUtils.isExistOfPackage("${pkgName}", minVer)
                    }
                }
            }

            else -> {
                // serviceName appears only in this log; it does not affect the result.
                Logger.e(
                        "FastAppUtils",
                        "fastAppActionFilter unknown type actionType:" + actionType + ",serviceName: " + serviceName
                )
                false
            }
        }
    }

    /**
     * If the icon cannot be turned into a bitmap, the icon from getAppIcon is returned as is and
     * may be null.
     */
    fun getStickerAppIcon(packName: String): Drawable? {
        var icon = getAppIcon(packName)
        val bitmap = BitmapUtil2.drawableToBitmap(icon)
        // Only when a bitmap is obtained is the icon replaced by a BitmapDrawable built from
        // trimBitmap's result with the application's resources.
        if (bitmap != null) {
            icon = BitmapDrawable(
                    AppContext.application.resources, BitmapUtil2.trimBitmap(bitmap)
            )
            Logger.d("FastAppUtils",
                    "getStickerApplicationIcon success, packName: $packName,img: $icon")
        }
        return icon
    }

    /**
     * 判断服务App和应用App是否安装和启用.
     */
    fun isAppInstalled(packageName: String?): Boolean {
        // The result is the package's applicationInfo.enabled value, not just its presence, so an
        // installed but disabled app gives false.
        return try {
            AppContext.globalContext.packageManager.getPackageInfo(
                    packageName, 0
            ).also {
                Logger.d(
                        "FastAppUtils",
                        "isAppInstalled check $packageName: ${it.applicationInfo.enabled}"
                )
            }.applicationInfo.enabled
        } catch (e: PackageManager.NameNotFoundException) {
            // Only NameNotFoundException is caught here; any other exception from the lookup
            // reaches the caller.
            false
        }
    }

    /**
     * Unlike isAppInstalled, this catches every Exception and reports false, so a failed lookup
     * cannot be told apart from a non-system app.
     */
    fun isSystemApplication(context: Context, packageName: String): Boolean {
        val pm = context.packageManager
        try {
            val application =
                    pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS)
                            .applicationInfo
            // The FLAG_SYSTEM bit is tested with a bitwise AND, so other flag bits in the value do
            // not affect the result.
            val isSystemApp = (application.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            if (isSystemApp) {
                return true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e("FastAppUtils",
                    "isSystemApplication: NameNotFoundException= $e")
        } catch (e: Exception) {
            Logger.e("FastAppUtils", "isSystemApplication: e=$e")
        }
        Logger.d("FastAppUtils", "isSystemApplication: false")
        // Reached both for non-system apps and after either caught exception.
        return false
    }

    /**
     * Whether the scanner app is present as an enabled, signed system app.
     */
    val isValidHwScan: Boolean
        get() {
            // Four checks run in order, and each later one runs only if the earlier ones passed:
            // present, system app, enabled, then signature whitelisted.
            val isExistOfApp =
                    HonorCardUtils.isExistOfApp(AppContext.globalContext, "com.huawei.scanner")
            Logger.d("FastAppUtils", "isValidHwScan: $isExistOfApp")
            if (isExistOfApp) {
                val isSystemApplication =
                        isSystemApplication(AppContext.globalContext, "com.huawei.scanner")
                Logger.d("FastAppUtils",
                        "isValidHwScan isSystemApplication=$isSystemApplication")
                if (isSystemApplication) {
                    val isAppInstalled =
                            isAppInstalled("com.huawei.scanner")
                    Logger.d("FastAppUtils",
                            "isValidHwScan isAppInstalled=$isAppInstalled")
                    if (isAppInstalled) {
                        val checkSign =
                                SignWhitelist.isWhitelisted("com.huawei.scanner")
                        Logger.d("FastAppUtils",
                                "isValidHwScan checkSign=$checkSign")
                        if (checkSign) {
                            return true
                        }
                    }
                }
            }
            // Any failed check ends here, so the log lines show how far the chain got.
            return false
        }

    /**
     * A null or empty pkg leaves the intent open to any app; otherwise only activities in that
     * package count.
     */
    fun canResolveUri(uri: String, pkg: String? = null): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        if (!pkg.isNullOrEmpty()) {
            intent.setPackage(pkg)
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which is what
        // a plain startActivity of this intent would need.
        val ret: MutableList<ResolveInfo> =
                AppContext.globalContext.packageManager.queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY
                )
        // True when at least one activity matches; nothing is launched here.
        return ret.isNotEmpty()
    }

    /**
     * Opens the edit activity by explicit component name, so no resolution check is made first; a
     * missing activity surfaces as an exception that the catch below logs and swallows.
     */
    fun startServiceCenter(context: Context) {
        try {
            val intent = Intent()
            intent.setPackage("com.hihonor.hiboard")
            intent.component = ComponentName(
                    "com.hihonor.hiboard",
                    "com.hihonor.intelligent.feature.fastserviceapp." + "presentation.ui.FastAppEditActivity"
            )
            // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with NEW_TASK, so the two are
            // set as a pair.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            HnFrameworkUtils.addHwFlags(
                    intent, 32768
            )
            // The enter and exit animation resources are looked up on every launch and passed with
            // the intent.
            AndroidUtil2.startActivityWithOptions(
                    context, intent, ResourceIdResolver.getActivityOpenEnterAnim(),
                    ResourceIdResolver.getActivityOpenExitAnim()
            )
        } catch (e: Throwable) {
            Logger.e("FastAppUtils", "StartServiceCenter failed $e")
        }
    }

    /**
     * Below API 33 an explicit component in the hiboard package is used; otherwise a VIEW deep
     * link is sent to the service center package. Both paths share the extras and NEW_TASK added
     * after the branch.
     */
    fun startServiceCenterWithSource(context: Context, jumpSource: String) {
        try {
            val intent: Intent?
            if (DeviceConfig.isApiBelow33) {
                intent = Intent()
                intent.setPackage("com.hihonor.hiboard")
                intent.component = ComponentName(
                        "com.hihonor.hiboard",
                        "com.hihonor.intelligent.feature.fastserviceapp.presentation.ui.FastServiceAppActivity"
                )
                // CLEAR_TASK is set here, and the NEW_TASK it needs is added after the branch for
                // both paths.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else {
                // This path gets the extra framework flags but not CLEAR_TASK.
                intent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("servicecardcenter://com.hihonor.servicecenter/main")
                )
                HnFrameworkUtils.addHwFlags(
                        intent, 32768
                )
                intent.setPackage("com.hihonor.servicecenter")
            }
            // Both paths mark the launch with from_tag "FastApp" and the caller's jumpSource.
            intent.putExtra("from_tag", "FastApp")
            intent.putExtra("jump_source", jumpSource)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AndroidUtil2.startActivityWithOptions(
                    context, intent, ResourceIdResolver.getActivityOpenEnterAnim(),
                    ResourceIdResolver.getActivityOpenExitAnim()
            )
        } catch (e: Throwable) {
            Logger.e("FastAppUtils", "StartServiceCenter failed $e")
        }
    }

    /**
     * Open the FastApp modify page of the ServiceCenterApp
     * 打开服务中心的FastApp修改页面
     */
    fun jumpToServiceCenterEdit(context: Context) {
        // The edit page is opened only when its deep link resolves inside the service center
        // package; otherwise the main page is opened with source "FastAppFloor".
        try {
            if (canResolveUri(
                            "servicecardcenter://com.hihonor.servicecenter/fastAppEdit",
                            "com.hihonor.servicecenter"
                    )
            ) {
                val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("servicecardcenter://com.hihonor.servicecenter/fastAppEdit")
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                HnFrameworkUtils.addHwFlags(
                        intent, 32768
                )
                intent.setPackage("com.hihonor.servicecenter")
                AndroidUtil2.startActivityWithOptions(
                        context, intent, ResourceIdResolver.getActivityOpenEnterAnim(),
                        ResourceIdResolver.getActivityOpenExitAnim()
                )
            } else {
                // startServiceCenterWithSource catches its own failures, so this fallback does not
                // reach the outer catch.
                startServiceCenterWithSource(
                        context, "FastAppFloor"
                )
            }
        } catch (e: Throwable) {
            Logger.e("FastAppUtils", "jumpToServiceCenterEdit failed $e")
        }
    }

    /**
     * Returns true once the start call returns without throwing; false means an exception was
     * caught, not that no page was shown.
     */
    fun jumpToSpecificPage(deepLink: String?): Boolean {
        Logger.d("FastAppUtils", "RED_DOT more jumpToSpecificPage deeplink $deepLink")
        try {
            val jumpIntent: Intent
            // A null or empty deepLink falls back to the main page with channel hiboard_more.
            if (!deepLink.isNullOrEmpty()) {
                jumpIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            } else {
                Logger.d(
                        "FastAppUtils",
                        "RED_DOT more deepink is empty jump to servicecardcenter://com.hihonor.servicecenter/main?channel=hiboard_more"
                )
                jumpIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse("servicecardcenter://com.hihonor.servicecenter/main?channel=hiboard_more")
                )
            }
            HnFrameworkUtils.addHwFlags(
                    jumpIntent, 32768
            )
            // The package is set for both cases, so a caller's deep link can open only inside the
            // service center package.
            jumpIntent.setPackage("com.hihonor.servicecenter")
            jumpIntent.putExtra("jump_source", "FastAppFloor")
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The launch uses the global context rather than an activity, which is why NEW_TASK is
            // required above.
            AndroidUtil2.startActivityWithOptions(
                    AppContext.globalContext, jumpIntent,
                    ResourceIdResolver.getActivityOpenEnterAnim(),
                    ResourceIdResolver.getActivityOpenExitAnim()
            )
            return true
        } catch (e: Throwable) {
            Logger.e("FastAppUtils", "StartServiceCenter CATCH return false")
            return false
        }
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: missing h5Param gives
     * 20022, an empty deepLink gives 20018, and an unresolvable one gives 1004.
     */
    class H5LinkChecker : ClickLinkHandler {
        override fun handleClick(ctx: Context, info: Link): Result {
            Logger.d("FastAppUtils", "click_h5LinkInfoCheck: $info")
            val h5Param = info.h5Param ?: return Result(
                    false, 20022
            )
            if (h5Param.deepLink.isNullOrEmpty()) {
                Logger.d("FastAppUtils", "click_h5LinkInfoCheckError: deepLink can not be null")
                return Result(
                        false, 20018
                )
            }
            // The resolution is not limited to any package, so any app that handles the link
            // counts.
            if (!canResolveUri(h5Param.deepLink ?: "")) {
                Logger.d(
                        "FastAppUtils",
                        "click_h5LinkInfoCheckError: deepLink has no resolve :" + h5Param.deepLink
                )
                return Result(
                        false, 1004
                )
            }
            return Result(true)
        }
    }

    /**
     * Same checks and codes as H5LinkChecker, applied to quickAppParam.
     */
    class QuickAppLinkChecker : ClickLinkHandler {
        override fun handleClick(ctx: Context, info: Link): Result {
            Logger.d("FastAppUtils", "click_rpkLinkInfoCheck: $info")
            val quickAppParam = info.quickAppParam ?: return Result(
                    false, 20022
            )
            if (quickAppParam.deepLink.isNullOrEmpty()) {
                Logger.d(
                        "FastAppUtils", "click_RPKLinkInfoCheckError: deepLink can not be null"
                )
                return Result(
                        false, 20018
                )
            }
            if (!canResolveUri(quickAppParam.deepLink ?: "")) {
                Logger.d(
                        "FastAppUtils",
                        "click_RPKLinkInfoCheckError: deepLink has no resolve :" + quickAppParam.deepLink
                )
                return Result(
                        false, 1004
                )
            }
            return Result(true)
        }
    }

    /**
     * The package check comes before the deep link check, so a missing package gives 1003 even
     * when deepLink is also empty.
     */
    class NativeLinkChecker : ClickLinkHandler {
        override fun handleClick(ctx: Context, info: Link): Result {
            Logger.d("FastAppUtils", "click_nativeLinkInfoCheck: $info")
            val nativeParam = info.nativeParam ?: return Result(
                    false, 20022
            )
            // The package is checked only when pkgName is non-empty; a null or empty pkgName skips
            // straight to the deep link checks.
            if (nativeParam.pkgName?.isNotEmpty() == true && !AppUtils.isExistOfPackage(
                            nativeParam.pkgName
                    )
            ) {
                Logger.d(
                        "FastAppUtils",
                        "click_nativeLinkInfoCheckError: pkg not install: " + nativeParam.pkgName
                )
                return Result(
                        false, 1003
                )
            }
            if (nativeParam.deepLink.isNullOrEmpty()) {
                Logger.d(
                        "FastAppUtils",
                        "click_nativeLinkInfoCheckError: deepLink can not be null"
                )
                return Result(
                        false, 20018
                )
            }
            // Example: pkgName null and a deepLink that some app handles gives Result(true).
            if (!canResolveUri(nativeParam.deepLink ?: "")) {
                Logger.d(
                        "FastAppUtils",
                        "click_nativeLinkInfoCheckError: deepLink has no resolve :" + nativeParam.deepLink
                )
                return Result(
                        false, 1004
                )
            }
            return Result(true)
        }
    }

    /**
     * Checks only the package, with no deep link.
     */
    class PkgLinkChecker : ClickLinkHandler {
        override fun handleClick(ctx: Context, info: Link): Result {
            Logger.d("FastAppUtils", "click_pkgLinkInfoCheck: $info")
            // The legacy-feature flag rejects every link with 20023 before appPkgParam is even
            // read.
            if (AndroidUtil2.isLegacyFeatureCode) {
                Logger.d("servicecenter do not support pkgClick")
                return Result(
                        false, 20023
                )
            }
            val pkgParam = info.appPkgParam ?: return Result(
                    false, 20022
            )
            // A null or empty pkgName passes the check, so a param block without a package name
            // succeeds.
            if (pkgParam.pkgName?.isNotEmpty() == true && !AppUtils.isExistOfPackage(
                            pkgParam.pkgName
                    )
            ) {
                Logger.d(
                        "FastAppUtils",
                        "click_pkgLinkInfoCheckError: pkg not install: %s", pkgParam.pkgName
                )
                return Result(
                        false, 1003
                )
            }
            Logger.d("FastAppUtils", "click_pkgLinkInfoCheck success")
            return Result(true)
        }
    }

    /**
     * Unlike the native and package checkers, the package name here is checked even when it is
     * empty.
     */
    class SdkLinkChecker : ClickLinkHandler {
        override fun handleClick(ctx: Context, info: Link): Result {
            Logger.d("FastAppUtils", "click_sdkLinkInfoCheck: $info")
            val sdkParam = info.sdkParam ?: return Result(
                    false, 20022
            )
            if (!AppUtils.isExistOfPackage(sdkParam.pkgName)) {
                Logger.d(
                        "FastAppUtils",
                        "click_sdkLinkInfoCheckError: pkg not install " + sdkParam.pkgName
                )
                return Result(
                        false, 1003
                )
            }
            // When parameters is null, both values are null, so the type check below fails with
            // 20019.
            val appId = sdkParam.parameters?.appId
            val typeSdk = sdkParam.parameters?.type
            // Example: type "1" with no appId gives Result(true), type "0" with no appId gives
            // 20021, and type "x" gives 20020.
            if (typeSdk.isNullOrEmpty()) {
                Logger.d(
                        "FastAppUtils",
                        "click_sdkLinkInfoCheckError: parameter typeSdk can not be null"
                )
                return Result(
                        false, 20019
                )
            }
            try {
                // Only a type that parses to 0, such as "0" or "00", requires an appId. Any other
                // number passes this check, and text that is not a number is rejected below.
                val typeSdkInt = typeSdk.toInt()
                if (typeSdkInt == 0 && appId.isNullOrEmpty()) {
                    Logger.d(
                            "FastAppUtils",
                            "click_sdkLinkInfoCheckError: parameter appId can not be null"
                    )
                    return Result(
                            false, 20021
                    )
                }
            } catch (e: NumberFormatException) {
                Logger.d(
                        "FastAppUtils",
                        "click_sdkLinkInfoCheckError: parameter typeSdk can not to int"
                )
                return Result(
                        false, 20020
                )
            }
            return Result(true)
        }
    }

    /** The quick-app service is registered once the floor's manager has loaded: its quick apps are enabled. */
    fun registerFastAppService() {
        // Both assignments restore the state that isFastAppEnabled and isEnabled read as on.
        initState = 0
        enabled = true
    }

    // Call forms of the state above, as the fast app views read and set it.
    @JvmName("isExpandedCall")
    fun isExpanded(): Boolean = expanded

    /**
     * The JVM name is needed because the expanded property's setter already compiles to
     * setExpanded(boolean), so this function would clash with it.
     */
    @JvmName("setExpandedCall")
    fun setExpanded(value: Boolean) {
        expanded = value
    }

    /**
     * Named isEnabledCall on the JVM; it returns the same value as the enabled property.
     */
    @JvmName("isEnabledCall")
    fun isEnabled(): Boolean = enabled

    /**
     * The pollIntervalMs property's getter already compiles to getPollIntervalMs(), so this
     * function needs its own JVM name.
     */
    @JvmName("pollIntervalMsCall")
    fun getPollIntervalMs(): Long = pollIntervalMs

    /**
     * Returns null below API 26, as currentTimeString does.
     */
    fun getCurrentTime(): String? = currentTimeString
}

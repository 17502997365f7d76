/*
 * Wraps one operation resource kept as a JSON string and answers queries about it by parsing that
 * string lazily into a ResourceModel, then handing its sections to wrapper objects. The JSON
 * string is the only instance state. It is what gets parcelled, what toJsonString returns, and
 * what is passed to OperationResUtil and to remote HosCallClient calls for installs, tracking and
 * permission pages. Capability checks walk the recall list in order, stop at the first entry that
 * yields a final code, and otherwise keep the last code they noted. Permission actions first call
 * isNeedInterceptClickEvent to pick which recall entry to act on, then branch on that entry's
 * recall type.
 */
package com.hihonor.hos.core.operation.resource

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.OperationResource.DislikeReason
import com.hihonor.hos.api.operation.OperationResource.IAGSdkAppInfo
import com.hihonor.hos.api.operation.OperationResource.IAppInfo
import com.hihonor.hos.api.operation.OperationResource.IBannerInfo
import com.hihonor.hos.api.operation.OperationResource.IBaseInfo
import com.hihonor.hos.api.operation.OperationResource.IBusinessInfo
import com.hihonor.hos.api.operation.OperationResource.ICardInfo
import com.hihonor.hos.api.operation.OperationResource.IDownloadAppInfo
import com.hihonor.hos.api.operation.OperationResource.IIconInfo
import com.hihonor.hos.api.operation.OperationResource.ILaunchInfo
import com.hihonor.hos.api.operation.OperationResource.ILinkInfoForAGInfo
import com.hihonor.hos.api.operation.OperationResource.IMonitorInfo
import com.hihonor.hos.api.operation.OperationResource.IRecallAppInfo
import com.hihonor.hos.api.operation.OperationResource.IRecallInfo
import com.hihonor.hos.api.operation.OperationResource.IRecallList
import com.hihonor.hos.api.operation.model.ResourceModel
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.hos.utils.AppInstallUtils
import com.hihonor.hos.utils.HosLog
import com.hihonor.hos.utils.toJson
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import unnamed.AppContextHolder
import unnamed.AppInfoWrapper
import unnamed.BannerInfoWrapper
import unnamed.BaseInfoWrapper
import com.hihonor.hos.utils.BundleUtils
import unnamed.BusinessInfoWrapper
import unnamed.CardInfoAdapter2
import unnamed.ExposureTrackCallback
import unnamed.IconInfoAdapter
import unnamed.LaunchInfoWrapper
import unnamed.MonitorInfoWrapper
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.OpenAppPermissionCallback
import unnamed.OperationResUtil
import unnamed.PreInstallAppHelper
import unnamed.RecallListWrapper
import com.hihonor.servicecore.utils.TypeToken
import unnamed.WeChatServiceCallback

/**
 * resourceJson may be null; the model is then null, and every getter returns a wrapper over a null
 * section, an empty string, or null.
 */
internal class OperationResourceImpl(val resourceJson: String?) : OperationResource() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OperationResourceImpl> = object : Parcelable.Creator<OperationResourceImpl> {
            override fun createFromParcel(parcel: Parcel): OperationResourceImpl {
                return OperationResourceImpl(parcel)
            }
            override fun newArray(size: Int): Array<OperationResourceImpl?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Reads back the single string that writeToParcel writes; the read order must match the write
     * order.
     */
    constructor(parcel: Parcel) :
        this(parcel.readString())
    /**
     * Parsed once on first access and then cached by lazy; a null resourceJson gives a null model.
     * The first access also launches a background job that passes the parsed value, possibly null,
     * to PreInstallAppHelper.updatePreApps without waiting. The pre-app state read by later
     * methods may therefore not yet reflect this resource.
     */
    val model: ResourceModel? by lazy {
        val value: ResourceModel? = resourceJson?.let {
            MoshiUtils.moshiBuild.adapter<ResourceModel>(object : TypeToken<ResourceModel>() {}.type).fromJson(it)
        }
        GlobalScope.launch(Dispatchers.IO) {
            PreInstallAppHelper.updatePreApps(value)
        }
        value
    }
    override fun getAppInfo(): IAppInfo {
        return AppInfoWrapper(model?.appInfo)
    }
    /**
     * spaceCode sits at the top level of the model rather than inside baseInfo, so it is passed to
     * the wrapper separately.
     */
    override fun getBaseInfo(): IBaseInfo {
        val spaceCode: String? = model?.spaceCode
        val info = model?.baseInfo
        return BaseInfoWrapper(spaceCode, info)
    }
    override fun getBusinessInfo(): IBusinessInfo {
        return BusinessInfoWrapper(model?.businessInfo)
    }
    override fun getBannerInfo(): IBannerInfo {
        // The banner wrapper combines bannerUid, taken from baseInfo, with the separate bannerInfo
        // section.
        return BannerInfoWrapper(model?.baseInfo?.bannerUid, model?.bannerInfo)
    }
    override fun getCardInfo(): ICardInfo {
        val info = model?.cardInfo
        return CardInfoAdapter2(info)
    }
    override fun getIconInfo(): IIconInfo {
        val info = model?.iconInfo
        return IconInfoAdapter(info)
    }
    override fun getLinkInfo(): String {
        // The link section is serialized back to JSON; a null model or null linkInfo gives an
        // empty string, never null.
        return model?.linkInfo?.let { toJson(it) } ?: ""
    }
    override fun getLaunchInfo(): ILaunchInfo {
        return LaunchInfoWrapper(model?.launchInfo)
    }
    override fun getMonitorInfo(): IMonitorInfo {
        return MonitorInfoWrapper(model?.monitorInfo)
    }
    /**
     * Builds a new wrapper on every call; the four type lookups below and both ability checks all
     * go through this method.
     */
    override fun getRecallList(): IRecallList {
        val recallList = model?.recallInfo?.recallList
        return RecallListWrapper(recallList)
    }
    override fun getRecallAppInfo(): IRecallAppInfo? {
        // Only the first entry with recallType "0" counts; later "0" entries are ignored, and the
        // result is null when no such entry exists or it has no preload info.
        val iRecallInfo = getRecallList().recallList.firstOrNull { it.recallType == "0" }
        return iRecallInfo?.appInfoForPreload
    }
    override fun getDownloadAppInfo(): IDownloadAppInfo? {
        // Same first-match rule as getRecallAppInfo, but for recallType "1" and its updater info.
        val iRecallInfo = getRecallList().recallList.firstOrNull { it.recallType == "1" }
        return iRecallInfo?.appInfoForUpdater
    }
    override fun getAGSdkAppInfo(): IAGSdkAppInfo? {
        // Same first-match rule, for recallType "2" and its AG SDK info.
        val iRecallInfo = getRecallList().recallList.firstOrNull { it.recallType == "2" }
        return iRecallInfo?.appInfoForAGSdk
    }
    override fun getLinkInfoForAGInfo(): ILinkInfoForAGInfo? {
        // Same first-match rule, for recallType "3" and its link info.
        val iRecallInfo = getRecallList().recallList.firstOrNull { it.recallType == "3" }
        return iRecallInfo?.linkInfoForAG
    }
    /**
     * Walks entries in list order. A type "0" entry returns its landing page only when its package
     * is marked ready; otherwise the loop moves on. The first type "1" entry returns its updater
     * landing page unconditionally, even if that is null. For example, [type 0 not ready, type 1]
     * gives the type-1 URL, and [type 1, type 0 ready] also gives the type-1 URL because it comes
     * first. Other types are skipped.
     */
    override fun getInstallAppH5(): String? {
        val preAppStates = PreInstallAppHelper.preAppStates
        for (recallInfo in getRecallList().recallList) {
            val recallType = recallInfo.recallType
            if (recallType == "0") {
                val packageName = recallInfo.appInfoForPreload?.appPackName
                // A missing key, a false value, and a null value all count as not ready; only an
                // explicit true passes.
                if (preAppStates.containsKey(packageName) && preAppStates[packageName] == true) {
                    return recallInfo.appInfoForPreload?.getLandingPageUrl()
                }
                continue
            }
            if (recallType == "1") {
                return recallInfo.appInfoForUpdater?.getLandingPageUrl()
            }
        }
        return null
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the raw JSON is written; the parsed model is rebuilt on demand after unparcelling.
        parcel.writeString(resourceJson)
    }
    override fun describeContents(): Int {
        return 0
    }
    /**
     * The OperationResUtil support flag is checked before the installed-package test. Unsupported
     * gives 400005; supported and installed gives 200; supported but not installed gives 1003.
     */
    override fun checkWeChatPullAbility(): Int {
        val ret: Int = if (OperationResUtil.isSupportWeChatPull()) {
            if (AppInstallUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), "com.tencent.mm", null)) {
                200
            } else 1003
        } else {
            400005
        }
        val pkgUnsupportedRet = ret
        HosLog.error("OperationResUtil-> checkWCPAbility-> result:$pkgUnsupportedRet")
        return pkgUnsupportedRet
    }
    @Suppress("NestedBlockDepth", "ReturnCount", "ComplexMethod", "LongMethod")
    override fun checkAppDownOrRecallAbility(): Int {
        // 10000 survives only when the recall list is empty. Codes 20027, 20026 and 400003 are
        // noted but the loop continues, so a later entry can return early or overwrite them, and
        // the last noted code wins. For example, [type 0 installed, type 1 with empty package]
        // notes 20026 and then 20027, so 20027 is returned.
        var pkgUnsupportedRet = 10000
        val params: String? = resourceJson
        HosLog.error("OperationResUtil->AppInstallAbility-> start")
        val fakePreApps = PreInstallAppHelper.fakePreApps
        HosLog.error("OperationResource->PreInstallAppHelper getFakePreApps: $fakePreApps")
        val realPreApps = PreInstallAppHelper.realPreApps
        HosLog.error("OperationResource->PreInstallAppHelper getRealPreApps: $realPreApps")
        val context = AppContextHolder.getInstance().getContext()
        // Read once before the loop; this flag governs types "0" and "1", while type "2" checks
        // its own flag per entry.
        val isSupport = OperationResUtil.isSupportAbility("support_down_or_recall_app")
        for (iRecallInfo in getRecallList().recallList) {
            when (iRecallInfo.recallType) {
                "0" -> {
                    // An unsupported flag ends the whole check at the first type "0" or "1" entry,
                    // even if later entries could pass.
                    if (!isSupport) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:400005")
                        return 400005
                    }
                    val packageName = iRecallInfo.appInfoForPreload?.appPackName
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:20027")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:20026")
                        pkgUnsupportedRet = 20026
                    } else if (realPreApps.contains(packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL isRealPreApps result:200")
                        return 200
                    } else if (fakePreApps.contains(packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL isFakePreApps result:400003")
                        pkgUnsupportedRet = 400003
                    } else if (AppInstallUtils.isRecallApp(context, packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:200")
                        return 200
                    } else {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:400003")
                        pkgUnsupportedRet = 400003
                    }
                }
                "1" -> {
                    if (!isSupport) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:400005")
                        return 400005
                    }
                    val packageName = iRecallInfo.appInfoForUpdater?.getAppPackName()
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:20027")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:20026")
                        pkgUnsupportedRet = 20026
                    } else {
                        // For an uninstalled type "1" package, whatever checkDownloadAbility
                        // returns is the final answer, and no further entries are examined.
                        pkgUnsupportedRet = OperationResUtil.checkDownloadAbility()
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:$pkgUnsupportedRet")
                        return pkgUnsupportedRet
                    }
                }
                "2" -> {
                    if (!OperationResUtil.isSupportAbility("support_honor_app_market_download_app")) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:400005")
                        return 400005
                    }
                    val packageName = iRecallInfo.appInfoForAGSdk?.appPackName
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:20027")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:20026")
                        pkgUnsupportedRet = 20026
                    } else {
                        // appMarketAbility is read as a property and returned as the final answer
                        // for an uninstalled type "2" package.
                        pkgUnsupportedRet = OperationResUtil.appMarketAbility
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:$pkgUnsupportedRet")
                        return pkgUnsupportedRet
                    }
                }
                else -> {
                    // Any unrecognised recall type immediately returns checkDefaultAbility on the
                    // full JSON, so entries after it are never examined.
                    pkgUnsupportedRet = OperationResUtil.checkDefaultAbility(params)
                    HosLog.error("OperationResUtil->AppInstallAbility->else, params length: ${params?.length}, retResult:$pkgUnsupportedRet, type:${iRecallInfo.recallType}")
                    return pkgUnsupportedRet
                }
            }
        }
        HosLog.error("OperationResUtil->AppInstallAbility-> result:$pkgUnsupportedRet")
        return pkgUnsupportedRet
    }
    @Throws(InterruptedException::class)
    override fun checkAppPermission(): Int {
        val resourceOperationLog1 = "OperationResource->checkAppPermission start"
        HosLog.error(resourceOperationLog1)
        val isNeedInterceptPair = this.isNeedInterceptClickEvent()
        var ret: Int
        val idx: Int = isNeedInterceptPair.second
        // The index is the entry where the interception check stopped, which is the last entry
        // when no entry returned early.
        val iRecallInfo: IRecallInfo? = getRecallList().recallList.getOrNull(idx)
        if (iRecallInfo?.recallType == "0") {
            val permissionEmptyLog = "CAP-> checkAppPermission TYPE_RECALL"
            HosLog.error(permissionEmptyLog)
            ret = -3
            return ret
        }
        if (iRecallInfo?.recallType == "1") {
            val permissionsUrl: String? = iRecallInfo.appInfoForUpdater?.getPermissionsUrl()
            if (!permissionsUrl.isNullOrEmpty() && permissionsUrl.startsWith("https://")) return 200

            val permissions = iRecallInfo.appInfoForUpdater?.getPermissions()
            if (permissions.isNullOrEmpty()) {
                val permissionEmptyLog = "CAP-> checkAppPermission permissions is null"
                HosLog.error(permissionEmptyLog)
                ret = -4
            } else {
                // Permissions are joined into one string for the query, for example ["a","b"]
                // becomes "a**_**b".
                val params = permissions.joinToString("**_**")
                val latch = CountDownLatch(1)
                val startTime = System.currentTimeMillis()

                // Written by the background job; it stays -1 if the job has not finished before
                // the wait ends.
                var result = -1
                GlobalScope.launch(Dispatchers.IO) {
                    result = OperationResUtil.queryAppPermission(params, startTime)
                    latch.countDown()
                }
                // Waits at most 200 ms; -1 is returned if no answer arrived in time
                latch.await(200, TimeUnit.MILLISECONDS)
                // The background job is not cancelled when the wait times out; it may finish
                // later, but its value is no longer read here.
                ret = result
            }
            return ret
        }
        ret = -2
        return ret
    }
    @Suppress("ReturnCount")
    override fun isDownloadAppInstalled(): Boolean {
        val recallAppInfo = getRecallAppInfo()
        val downloadAppInfo = getDownloadAppInfo()
        val agSdkAppInfo = getAGSdkAppInfo()
        // A present info object whose package name is null still wins over the lower-priority
        // types; it does not fall through.
        val packageName: String? = when {
            recallAppInfo != null -> recallAppInfo.appPackName
            downloadAppInfo != null -> downloadAppInfo.getAppPackName()
            else -> agSdkAppInfo?.appPackName
        }
        val installed: Boolean = AppInstallUtils.isAppInstalled(AppContextHolder.getInstance().getContext(), packageName, null)
        return installed
    }
    @Suppress("NestedBlockDepth", "ReturnCount", "ComplexMethod", "LongMethod")
    override fun isNeedInterceptClickEvent(): Pair<Int, Int> {
        var pkgUnsupportedRet = 10000
        val params: String? = resourceJson
        var idx = -1
        val startLog = "OperationResUtil->AppInstallAbility-> start"
        HosLog.error(startLog)
        val fakePreApps = PreInstallAppHelper.fakePreApps
        val fakePreAppLog = "OperationResource->PreInstallAppHelper getFakePreApps: $fakePreApps"
        HosLog.error(fakePreAppLog)
        val realPreApps = PreInstallAppHelper.realPreApps
        val realPreAppLog = "OperationResource->PreInstallAppHelper getRealPreApps: $realPreApps"
        HosLog.error(realPreAppLog)
        val context = AppContextHolder.getInstance().getContext()
        val isSupport = OperationResUtil.isSupportAbility("support_down_or_recall_app")
        for (iRecallInfo in getRecallList().recallList) {
            // Incremented before the type check, so the first entry has index 0; an empty list
            // leaves it at -1.
            idx++
            when (iRecallInfo.recallType) {
                "0" -> {
                    if (!isSupport) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:400005, idx:$idx")
                        return Pair(400005, idx)
                    }
                    val packageName = iRecallInfo.appInfoForPreload?.appPackName
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:20027, idx:$idx")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:20026, idx:$idx")
                        pkgUnsupportedRet = 20026
                    } else if (realPreApps.contains(packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL isRealPreApps result:200, idx:$idx")
                        return Pair(200, idx)
                    } else if (fakePreApps.contains(packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL isFakePreApps result:400003, idx:$idx")
                        pkgUnsupportedRet = 400003
                    } else if (AppInstallUtils.isRecallApp(context, packageName)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:200, idx:$idx")
                        return Pair(200, idx)
                    } else {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_RECALL result:400003, idx:$idx")
                        pkgUnsupportedRet = 400003
                    }
                }
                "1" -> {
                    if (!isSupport) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:400005, idx:$idx")
                        return Pair(400005, idx)
                    }
                    val packageName = iRecallInfo.appInfoForUpdater?.getAppPackName()
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:20027, idx:$idx")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:20026, idx:$idx")
                        pkgUnsupportedRet = 20026
                    } else {
                        val packageSupportedLog = OperationResUtil.checkDownloadAbility()
                        HosLog.error("OperationResUtil->AppInstallAbility->TYPE_DOWNLOAD result:$packageSupportedLog, idx:$idx")
                        return Pair(packageSupportedLog, idx)
                    }
                }
                "2" -> {
                    if (!OperationResUtil.isSupportAbility("support_honor_app_market_download_app")) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:400005, idx:$idx")
                        return Pair(400005, idx)
                    }
                    val packageName = iRecallInfo.appInfoForAGSdk?.appPackName
                    if (packageName.isNullOrEmpty()) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:20027, idx:$idx")
                        pkgUnsupportedRet = 20027
                    } else if (AppInstallUtils.isAppInstalled(context, packageName, null)) {
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:20026, idx:$idx")
                        pkgUnsupportedRet = 20026
                    } else {
                        val aGmarketLog = OperationResUtil.appMarketAbility
                        HosLog.error("OperationResUtil->AppInstallAbility->DOWNLOAD_APP_MARKET result:$aGmarketLog, idx:$idx")
                        return Pair(aGmarketLog, idx)
                    }
                }
                else -> {
                    val retResult = OperationResUtil.checkDefaultAbility(params)
                    HosLog.error("OperationResUtil->AppInstallAbility->else, params length: ${params?.length}, retResult:$retResult, type:${iRecallInfo.recallType}, idx:$idx")
                    return Pair(retResult, idx)
                }
            }
        }
        HosLog.error("OperationResUtil->AppInstallAbility-> result:$pkgUnsupportedRet")
        // After a full loop, idx is the last position, so callers act on the last entry rather
        // than on the entry that produced pkgUnsupportedRet.
        return Pair(pkgUnsupportedRet, idx)
    }
    @Suppress("LongMethod")
    override fun installAppDirectly(callback: IDownOrRecallCallback?, type: String?) {
        // Both overloads forward the raw JSON to OperationResUtil; the one-argument form below
        // passes a null type.
        OperationResUtil.installAppDirectly(callback, resourceJson, type)
    }
    override fun installAppDirectly(callback: IDownOrRecallCallback?) {
        OperationResUtil.installAppDirectly(callback, resourceJson, null)
    }
    override fun openAppDownOrRecallPage(callback: IDownOrRecallCallback?, type: String?) {
        // Same forwarding pattern as installAppDirectly; the one-argument overload below passes a
        // null type.
        OperationResUtil.openAppDownOrRecallPage(callback, resourceJson, type)
    }
    override fun openAppDownOrRecallPage(callback: IDownOrRecallCallback?) {
        OperationResUtil.openAppDownOrRecallPage(callback, resourceJson, null)
    }
    @Suppress("NestedBlockDepth")
    override fun openAppPermission(callback: IDownOrRecallCallback?) {
        val start = "OperationResource->openAppPermission start"
        HosLog.error(start)
        val isNeedInterceptPair = this.isNeedInterceptClickEvent()
        val idx: Int = isNeedInterceptPair.second
        val iRecallInfo: IRecallInfo? = getRecallList().recallList.getOrNull(idx)
        if (iRecallInfo?.recallType == "0") {
            callback?.onResult(-3, "IS_NOT_DOWN_APP", null)
            return
        } else if (iRecallInfo?.recallType == "1") {

            val notNull = iRecallInfo.appInfoForUpdater?.getPermissionsUrl()
            if (!notNull.isNullOrEmpty() && notNull.startsWith("https://")) {
                try {
                    val permissionsUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notNull))
                    // The new-task flag is required when startActivity is called from a context
                    // that may not be an Activity.
                    permissionsUrlIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    AppContextHolder.getInstance().getContext()?.startActivity(permissionsUrlIntent)
                    callback?.onResult(200, "IS_OK", null)
                    return
                } catch (e: Exception) {
                    val failedLog = "openAppPermission->Url loading failed: $e"
                    HosLog.info(failedLog)
                    callback?.onResult(-6, "IS_OPEN_APP_PERMISSION_FAILED", null)
                    return
                }
            }

            val permissions = iRecallInfo.appInfoForUpdater?.getPermissions()
            if (permissions.isNullOrEmpty()) {
                val permissionsEmptyLog = "CAP-> openAppPermission permissions is null"
                HosLog.error(permissionsEmptyLog)
                callback?.onResult(-4, "IS_PERMISSION_NULL", null)
                return
            }
            // Uses the same separator as checkAppPermission.
            val params = permissions.joinToString("**_**")
            val request = HosRequest.Builder()
                .setMethod("exeSfOpenAppPermission")
                .setParams(params)
                .build()

            // Asynchronous; this method returns before the outcome is known, and
            // OpenAppPermissionCallback receives the caller's callback.
            HosCallClient.getInstance().newCall(request).enqueue(OpenAppPermissionCallback(callback))
            return
        }
        callback?.onResult(-2, "IS_DOWN_APP_NULL", null)
    }
    /**
     * Only logs; the bundle is ignored and nothing is sent.
     */
    override fun triggerClick(bundle: Bundle) {
        val s2 = "OperationResource->triggerClick->not supported temporarily"
        HosLog.info(s2)
    }
    override fun recallListAppPkgName(): String? {
        // Same priority as isDownloadAppInstalled, but returns the package name without checking
        // installation.
        val recallAppInfo = getRecallAppInfo()
        val downloadAppInfo = getDownloadAppInfo()
        val agSdkAppInfo = getAGSdkAppInfo()
        val packageName: String? = when {
            recallAppInfo != null -> recallAppInfo.appPackName
            downloadAppInfo != null -> downloadAppInfo.getAppPackName()
            else -> agSdkAppInfo?.appPackName
        }
        return packageName
    }
    override fun recordClickEvent(bundle: Bundle?) {
        // Copies the bundle into a map, adds the resource JSON under "resource", fills in
        // "eventTime" with the current time only when the caller gave none, and sends the
        // serialized map as exeClickTrack. A null bundle only logs a warning and sends nothing.
        HosLog.error("OperationResource->recordClickEvent start")
        // Read before the null check; a present bundle with a missing or null eventTime gets the
        // current time instead.
        val value = bundle?.get("eventTime")
        if (bundle != null) {
            val hashMap = BundleUtils.toHashMap(bundle)
            val resource = this.toJsonString()

            // Overwrites any caller-supplied "resource" key.
            hashMap["resource"] = resource
            if (value == null) {
                hashMap["eventTime"] = System.currentTimeMillis()
            }
            val params = toJson(hashMap)
            HosLog.info("OperationResource->recordClickEvent->params:%s", params)
            val request = HosRequest.Builder().setMethod("exeClickTrack")
                .setParams(params).build()
            // No callback is passed, so the call's outcome is never reported to the caller.
            HosCallClient.getInstance().newCall(request).enqueue(null)
        } else {
            HosLog.warning("OperationResource->recordClickEvent->bundle is empty")
        }
    }
    override fun recordSpecialEvent(bundle: Bundle?) {
        // Same flow as recordClickEvent, but sent as exeSpecialEventTrack.
        HosLog.error("OperationResource->recordSpecialEvent start")
        val value = bundle?.get("eventTime")
        if (bundle != null) {
            val hashMap = BundleUtils.toHashMap(bundle)
            val resource = this.toJsonString()

            hashMap["resource"] = resource
            if (value == null) {
                hashMap["eventTime"] = System.currentTimeMillis()
            }
            val params = toJson(hashMap)
            HosLog.info("OperationResource->recordSpecialEvent->params:%s", params)
            val request = HosRequest.Builder()
                .setMethod("exeSpecialEventTrack")
                .setParams(params)
                .build()
            HosCallClient.getInstance().newCall(request).enqueue(null)
        } else {
            HosLog.warning("OperationResource->recordSpecialEvent->bundle is empty")
        }
    }
    override fun toJsonString(): String {
        // A null JSON becomes an empty string, which the exposure methods treat as nothing to
        // send.
        return resourceJson ?: ""
    }

    /**
     * Sends the raw JSON, possibly null, as the request parameters; the result arrives through
     * WeChatServiceCallback, built with the caller's callback.
     */
    override fun openWeChatService(callback: IDownOrRecallCallback?) {
        val params = resourceJson
        HosLog.error("OperationResUtil->openWeChatService start")
        val request = HosRequest.Builder()
            .setMethod("exeSfWeChatService")
            .setParams(params)
            .build()
        HosCallClient.getInstance().newCall(request).enqueue(WeChatServiceCallback(callback))
    }

    override fun isDownloadRecommend(): Boolean {
        val promoteTarget = model?.businessInfo?.promoteTarget
        HosLog.info("isDownloadRecommend->promoteTarget:%s", promoteTarget)
        // Only promoteTarget 1 or 2 gives true; a null model, missing business info, or any other
        // value gives false.
        return promoteTarget == 1 || promoteTarget == 2
    }

    /**
     * Suspends until ExposureTrackCallback resumes with a code, for at most 500 ms. An empty
     * resource resumes immediately with 512 and makes no call. A timeout makes withTimeout throw
     * TimeoutCancellationException, which is caught and mapped to 289, while cancellation of the
     * caller's own coroutine is not caught.
     */
    override suspend fun recordExposureEvent(exposureData: ExposureData): Int {
        HosLog.error("OperationResource->recordExposureEvent start")
        HosLog.info("recordExposureEvent->event:%s", exposureData)
        val result = try {
            withTimeout(500L) {
                suspendCancellableCoroutine<Int> { cont ->
                    val resourceData = toJsonString()
                    if (resourceData.isNotEmpty()) {
                        val hashMap0 = HashMap<String, Any>()
                        hashMap0["exposure"] = exposureData
                        hashMap0["resource"] = resourceData
                        HosLog.info("recordExposureStartEvent->params:%s", hashMap0)
                        val request = HosRequest.Builder()
                            .setMethod("exeExposureTrack")
                            .setParams(toJson(hashMap0))
                            .build()
                        // The continuation is handed to ExposureTrackCallback so the remote result
                        // can resume this suspension.
                        HosCallClient.getInstance().newCall(request).enqueue(ExposureTrackCallback(cont))
                    } else {
                        cont.resume(512)
                    }
                }
            }
        } catch (e: TimeoutCancellationException) {
            289
        }
        HosLog.info("recordExposureEvent->result:%s", result)
        return result
    }

    /**
     * Fire-and-forget variant of recordExposureEvent with the same method name. It has no timeout
     * or result, adds "customData" only when it is non-null, and sends nothing when the resource
     * JSON is empty.
     */
    override fun recordCustomExposureEvent(exposureData: ExposureData, customData: String?) {
        val resourceData = this.toJsonString()
        if (resourceData.isEmpty()) {
            HosLog.warning("OperationResource->recordCustomExposureEvent->OptionResource is empty")
            return
        }
        val hashMap = HashMap<String, Any>()
        hashMap["exposure"] = exposureData
        hashMap["resource"] = resourceData
        if (customData != null) {
            hashMap["customData"] = customData
        }
        HosLog.error("OperationResource->recordCustomExposureEvent->params:%s", hashMap)
        val params = toJson(hashMap)
        val request = HosRequest.Builder()
            .setMethod("exeExposureTrack")
            .setParams(params)
            .build()
        HosCallClient.getInstance().newCall(request).enqueue(null)
    }

    /**
     * Only logs; the reason is ignored.
     */
    override fun dislike(dislikeReason: DislikeReason) {
        val message = "OperationResource->dislike->not supported temporarily"
        HosLog.info(message)
    }

    /**
     * Returns false for every bundle.
     */
    override fun isSupportClick(bundle: Bundle) = false

    /**
     * Only logs; nothing is released, and the cached model stays in place.
     */
    override fun destroy() {
        HosLog.error("OperationResource->destroy")
    }

    override fun toString(): String {
        return super.toString()
    }
}

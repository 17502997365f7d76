/*
 * Checks each fast-app mix item for the fields and launch targets its UI style needs, marking a
 * failing item with invalid flag 4 and reporting an exposure failure with code "4". filterBaseData
 * is the entry point: it first runs a download-ability check for download-recommended items, then
 * dispatches on resource type to the app, service or banner checks, which rely on
 * isLinkListAccessible and the per-link-type checks. Every check writes to the shared isValid
 * field, so one failing item makes the whole call return false while later items are still checked
 * and flagged.
 */
package unnamed

import com.hihonor.intelligent.base.data.uniformmodel.nodes.Link
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger

/**
 * 单版本基础校验
 * 判断单版本数据，在UI样式数据中是否可用
 */
class MixBaseFilterUseCase {

    // 任一数据校验不通过则置为false
    private var isValid = true

    /**
     * Stops at the first failing check, so an item is flagged and reported at most once here.
     */
    private fun filterAppData(data: FastAppMix) {
        val appName = data.fastAppInfo?.appInfo?.presentAppInfo?.appName
        if (appName.isNullOrEmpty()) {
            Logger.d(TAG, "the appName of AppData is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val appIcon = data.fastAppInfo?.appInfo?.presentAppInfo?.appIconUrl
        if (appIcon.isNullOrEmpty()) {
            Logger.d(TAG, "the appIcon of AppData is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val appInfo = data.fastAppInfo?.appInfo?.appBaseInfo
        val pkg = appInfo?.appPkgName
        // The hiboard package itself is rejected even when it is installed.
        if (!AppUtils.isExistOfPackage(pkg) || pkg == "com.hihonor.hiboard") {
            Logger.d(TAG, "the pkg of AppData does not pass; Or pkg is hiboard")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
        }
    }

    /**
     * Requires brand, cover picture and a non-empty link list, checked in that order, and then at
     * least one usable link.
     */
    private fun filterBannerData(data: FastAppMix) {
        val bannerBaseInfo = data.fastAppInfo?.bannerInfo?.bannerBaseInfo
        val brand = bannerBaseInfo?.brand
        if (brand.isNullOrEmpty()) {
            Logger.d(TAG, "Banner-the brand(presentName) is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val bannerCoverPic = bannerBaseInfo?.coverPicUrl
        if (bannerCoverPic.isNullOrEmpty()) {
            Logger.d(TAG, "Banner-the banner coverPic is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val bannerLinkInfo = data.fastAppInfo?.linkInfo?.linkList
        if (bannerLinkInfo.isNullOrEmpty()) {
            Logger.d(TAG, "Banner-the banner linkList is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val isBannerLinkAccessible = isLinkListAccessible(bannerLinkInfo)
        if (!isBannerLinkAccessible) {
            Logger.d(TAG, "Banner-link is not accessible")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
        }
    }

    /**
     * Returns true as soon as a link of type "1" or "3" is reached, without checking later links;
     * otherwise true only if some type "2", "5" or "4" link passes its check. Example: links of
     * type 5 (package missing) then 3 give true at the second link; an empty list or one with only
     * unknown types gives false.
     */
    fun isLinkListAccessible(linkList: List<Link>?): Boolean {
        if (linkList == null) {
            return false
        }
        // Passing links are collected only to test for non-emptiness at the end.
        val linkInfos: MutableList<Link> = ArrayList()
        for (link in linkList) {
            var isSuccess = false
            // Matching is on the string form of linkType, so it depends on what its toString
            // yields.
            when (link.linkType.toString()) {
                "2" -> {
                    val nativeParam = link.nativeParam
                    Logger.d(TAG, "checkFastServiceLink apkParam filter,packageName: %s, minVersionCode: %s", nativeParam?.pkgName, nativeParam?.minVersionCode)
                    isSuccess = checkApkLink(link)
                }
                "5" -> {
                    val pkgParam = link.pkgParam
                    Logger.d(TAG, "checkFastServiceLink pkgParam filter, pkgName = %s", pkgParam?.pkgName)
                    isSuccess = checkPkgLink(link)
                }
                "4" -> {
                    Logger.d(TAG, "checkFastServiceLink sdkParam filter")
                    isSuccess = checkSdkLink(link)
                }
                "1", "3" -> {
                    Logger.d(TAG, "rpkParam/webParam pass")
                    return true
                }
                else -> Logger.e(TAG, "checkFastServiceLink unknown serviceType, return false, type:" + link.linkType)
            }
            if (isSuccess) { // 只要有一个成功即可
                linkInfos.add(link)
            }
        }
        return linkInfos.isNotEmpty()
    }

    /**
     * Needs both serviceId and serviceName, then an accessible link list; a null link list fails
     * through isLinkListAccessible.
     */
    private fun filterServiceData(data: FastAppMix) {
        val iconBaseInfo = data.fastAppInfo?.iconInfo?.iconBaseInfo
        val serviceId = iconBaseInfo?.serviceId
        val serviceName = data.fastAppInfo?.iconInfo?.presentInfo?.serviceName
        if (serviceId.isNullOrEmpty() || serviceName.isNullOrEmpty()) {
            Logger.d(TAG, "serviceId or serviceName is emptyOrNull")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
            return
        }
        val serviceLinkInfo = data.fastAppInfo?.linkInfo?.linkList
        val isServiceLinkAccessible = isLinkListAccessible(serviceLinkInfo)
        if (!isServiceLinkAccessible) {
            Logger.d(TAG, "the link of service is not accessible")
            isValid = false
            data.setInvalidFlag(4)
            FastAppTrackerUtils.reportExposureFail(data, "4")
        }
    }

    /**
     * 单条数据基本校验：剔除空字段，及无法下载或无法拉起的数据
     */
    fun filterBaseData(mixList: List<FastAppMix>?): Boolean {
        Logger.d(TAG, "getBaseFilterData begin")
        // A null list leaves isValid untouched, so the result is whatever the previous call left,
        // or true on a fresh instance.
        if (mixList == null) {
            return isValid
        }
        // Reset here so a failure from an earlier call does not carry over.
        isValid = true
        for (mix in mixList) {
            val name = mix.name()
            val operationResource = mix.operationResource
            // 可下载数据进行下载校验
            if (operationResource?.isDownloadRecommend() == true) {
                // Any result other than 200 flags the item and skips its type checks through
                // continue.
                val resultCode = operationResource.checkAppDownOrRecallAbility()
                Logger.d(TAG, "%s(%s) is download data, resultCode: %s", name, mix.uniqueIdentifier(), resultCode)
                if (resultCode != 200) {
                    Logger.d(TAG, "System does not support downRecall data. resultCode: %s", resultCode)
                    isValid = false
                    mix.setInvalidFlag(4)
                    FastAppTrackerUtils.reportExposureFail(mix, "4")
                    continue
                }
            }
            // Items with a missing or unrecognised resource type are only logged and leave isValid
            // unchanged.
            when (mix.fastAppInfo?.baseInfo?.resourceTypeValue) {
                "app" -> {
                    Logger.d(TAG, "TYPE_APP, name: %s, channel: %s, channel: %s", name, mix.uniqueIdentifier(), mix.multiChannel)
                    filterAppData(mix)
                }
                "icon_service" -> {
                    Logger.d(TAG, "TYPE_FASTAPP, name: %s, uIdentifier: %s, channel: %s", name, mix.uniqueIdentifier(), mix.multiChannel)
                    filterServiceData(mix)
                }
                "banner" -> {
                    Logger.d(TAG, "TYPE_BANNER, name: %s, uIdentifier: %s, channel: %s", name, mix.uniqueIdentifier(), mix.multiChannel)
                    filterBannerData(mix)
                }
                else -> {
                    val relativeId = mix.fastAppInfo?.baseInfo?.relativeId
                    Logger.d(TAG, "filter unknown dataType, name: %s, relativeId: %s", name, relativeId)
                }
            }
        }
        return isValid
    }

    /**
     * 动态判断apk卡片pkg是否存在、deepLink是否可跳转
     *
     * @param link linkInfo
     * @return 返回APK卡点击逻辑是否合法
     */
    private fun checkApkLink(link: Link): Boolean {
        val apkLinkParam = link.nativeParam
        var minVersion = apkLinkParam?.minVersionCode
        // A missing, non-numeric, zero or negative minimum version becomes null; for example "0"
        // or "abc" become null while "120" is kept.
        minVersion = if ((minVersion?.toLongOrNull() ?: 0L) <= 0L) null else minVersion
        val isPkgExist = AppUtils.isExistOfPackage(apkLinkParam?.pkgName, minVersion)
        val deepLink = apkLinkParam?.deepLink ?: ""
        // The link passes only if both the package check and the deep-link resolution succeed.
        val isDeepLinkAvailable = AppUtils.isUriHasResolve(deepLink, apkLinkParam?.pkgName)

        Logger.d(TAG, "apk_ACTION pkg is exist = %s, dp is available = %s", isPkgExist, isDeepLinkAvailable)
        return isPkgExist && isDeepLinkAvailable
    }

    /**
     * @param pkgLinkParam linkInfo
     * @return 返回PKG卡点击逻辑是否合法
     */
    private fun checkPkgLink(pkgLinkParam: Link): Boolean {
        // While AndroidUtil2.isLegacyFeatureCode is set, every type "5" link fails.
        if (AndroidUtil2.isLegacyFeatureCode) {
            Logger.d(TAG, "serviceCenterNotSupportPkg")
            return false
        }
        // Presence is checked by package name alone, with no minimum version.
        val isPkgExist = AppUtils.isExistOfPackage(pkgLinkParam.pkgParam?.pkgName, null)
        Logger.d(TAG, "pkg_ACTION pkg is Exist = %s", isPkgExist)
        return isPkgExist
    }

    /**
     * @param link linkInfo
     * @return 返回SDK卡点击逻辑是否合法
     */
    private fun checkSdkLink(link: Link): Boolean {
        var minVersionCode = link.sdkParam?.minVersionCode
        // Same normalisation as in checkApkLink: unparsable or non-positive values become null.
        minVersionCode = if ((minVersionCode?.toLongOrNull() ?: 0L) <= 0L) null else minVersionCode
        val pkgName = link.sdkParam?.pkgName
        Logger.d(TAG, "sdk_ACTION: pkgName: %s ,minVersion, %s",
            pkgName,
            minVersionCode)
        val isPkgExist = AppUtils.isExistOfPackage(pkgName, minVersionCode)
        return isPkgExist
    }

    companion object {
        private const val TAG = "MixBaseFilterUseCase"
    }
}

/*
 * Screens an AdBannerInfo business with a set of Boolean checks, where false means the business is
 * rejected. Each failing check logs the reason. It reports an exposure failure with its own error
 * code through BusinessTrackUtil only when needTrack is exactly true; null behaves like false.
 * checkBusinessEffective and checkHosBusinessEffective chain the single checks in a fixed order
 * and return at the first false, so one call tracks at most one failure. The object keeps no state
 * between calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger

object BusinessValidCheckUtil {
    /**
     * A null operationResource skips the check and passes; any result from
     * checkAppDownOrRecallAbility other than 200 rejects with code 1018.
     */
    fun checkAppDownAbility(businessInfo: AdBannerInfo, operationResource: OperationResource?, needTrack: Boolean?): Boolean {
        operationResource?.let {
            if (it.checkAppDownOrRecallAbility() != 200) {
                Logger.d(
                    "BusinessValidCheckUtil",
                    "checkAppDownAbility needTrack=$needTrack notAbility ${businessInfo.getBannerUrl()}"
                )
                if (needTrack == true) {
                    BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1018")
                }
                return false
            }
        }
        return true
    }

    fun checkAppIsInstalled(businessInfo: AdBannerInfo, needTrack: Boolean?): Boolean {
        // Checks the installed state by the business package name, so an empty name depends on
        // what AppUtils returns for it; the pipelines run checkPackageName first to avoid that.
        if (!AppUtils.isAppInstalled(businessInfo.getPackageName())) {
            Logger.d(
                "BusinessValidCheckUtil",
                "checkAppIsInstalled needTrack=$needTrack notInstalled ${businessInfo.getBannerUrl()}"
            )
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1003")
            }
            return false
        }
        return true
    }

    fun checkBlackList(businessInfo: AdBannerInfo, blackList: List<String>? = null, needTrack: Boolean? = true): Boolean {
        // A null or empty list means no package is blocked; otherwise the package name must not
        // match any entry exactly.
        if (blackList.isNullOrEmpty()) return true
        if (blackList.contains(businessInfo.getPackageName())) {
            Logger.d(
                "BusinessValidCheckUtil",
                "checkBlackList needTrack=$needTrack inBlackList ${businessInfo.getBannerUrl()}"
            )
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1015")
            }
            return false
        }
        return true
    }

    /**
     * Only a banner title of business_from_type_brain_ad is screened; any other title returns true
     * with no checks or tracking. Brain ads go through package name, black list, timeliness,
     * install state, deep link, duplicates and range, in that order, and the first failure ends
     * the call.
     */
    fun checkBusinessEffective(param: CheckBusinessValidParam): Boolean {
        with(param) {
            if (checkBusiness.getBannerTitle() == "business_from_type_brain_ad") {
                // 包名 黑名单 时效性 有效性 跳转可用性 去重
                if (!checkPackageName(checkBusiness, needTrack)) return false

                if (!checkBlackList(checkBusiness, replacePackageBlackList, needTrack)) return false

                if (!checkTimeliness(checkBusiness, needTrack)) return false

                if (!checkAppIsInstalled(checkBusiness, needTrack)) return false

                if (!checkDeepLinkEffective(checkBusiness, needTrack)) return false

                if (!checkRepetitive(checkBusiness, validBusinessList, needTrack)) return false

                // With check_range_brain the brain ad's package must be present in
                // localInstallMainAppList, unless that list is null.
                if (!checkWithinRange(checkBusiness, localInstallMainAppList, needTrack, "check_range_brain")) return false

                Logger.d(
                    "BusinessValidCheckUtil",
                    "checkBusinessEffective needTrack=$needTrack effective ${checkBusiness.getBannerUrl()}"
                )
                return true
            }

            return true
        }
    }

    /**
     * Rejects a null bitmap with code 20028; unlike the other checks it writes no log.
     */
    fun checkBitmapValid(businessInfo: AdBannerInfo, bitmap: Bitmap?, needTrack: Boolean? = true): Boolean {
        if (bitmap == null) {
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "20028")
            }
            return false
        }
        return true
    }

    fun checkDeepLinkEffective(businessInfo: AdBannerInfo, needTrack: Boolean?): Boolean {
        val context: Context = AppGlobals.getContext()
        // The deep link is tested against the application context from AppGlobals, and any
        // unsuccessful VerifyResult rejects with code 1004.
        val result: VerifyResult = JumpStarterManager.verifyJumpAbilities(context, businessInfo.deepLink())
        if (!result.isSuccess) {
            Logger.d(
                "BusinessValidCheckUtil",
                "checkDeepLinkEffective needTrack=$needTrack noneffective ${businessInfo.getBannerUrl()}"
            )
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1004")
            }
            return false
        }
        return true
    }

    fun checkHosBusinessEffective(param: CheckBusinessValidParam): Boolean {
        with(param) {
            // 包名 应用安装 黑名单 跳转可用性 下载能力 范围 去重
            if (!checkPackageName(checkBusiness, true)) return false

            if (checkBusiness.getBannerTitle() == "business_from_type_hos_app") {
                if (!checkAppIsInstalled(checkBusiness, needTrack)) return false

                if (!checkDeepLinkEffective(checkBusiness, needTrack)) return false

                // No needTrack is passed here, so the default of true applies and a black list hit
                // is tracked whatever the caller asked for.
                if (!checkBlackList(checkBusiness, replacePackageBlackList)) return false
            }

            // Only suggested downloads are checked for download ability, using the resource from
            // the param.
            if (checkBusiness.getBannerTitle() == "suggest_download_business") {
                if (!checkAppDownAbility(checkBusiness, resource, needTrack)) return false
            }

            // 范围
            if (!checkWithinRange(checkBusiness, localInstallMainAppList, needTrack, "check_range_hos")) return false

            // Range and duplicate checks run for every title; because checkWithinRange skips
            // titles other than the two HOS ones, any other title is screened only for package
            // name and duplicates.
            if (!checkRepetitive(checkBusiness, validBusinessList, needTrack)) return false

            Logger.d(
                "BusinessValidCheckUtil",
                "checkHosBusinessEffective needTrack=$needTrack effective ${checkBusiness.getBannerUrl()}"
            )
            return true
        }
    }

    fun checkPackageName(businessInfo: AdBannerInfo, needTrack: Boolean? = true): Boolean {
        // An empty package name rejects with code 1001.
        if (businessInfo.getPackageName().isEmpty()) {
            Logger.d(
                "BusinessValidCheckUtil",
                "checkPackageName needTrack=$needTrack packageName isEmpty ${businessInfo.getBannerUrl()}"
            )
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1001")
            }
            return false
        }
        return true
    }

    fun checkRepetitive(businessInfo: AdBannerInfo, ignoreBusinessList: List<AdBannerInfo>?, needTrack: Boolean?): Boolean {
        if (ignoreBusinessList.isNullOrEmpty()) return true
        // A business counts as a duplicate only when both package name and ad id equal those of
        // one listed item. For example, the same package with a different ad id passes.
        if (ignoreBusinessList.any { sameItem -> sameItem.getPackageName() == businessInfo.getPackageName() && sameItem.getAdId() == businessInfo.getAdId() }) {
            Logger.d(
                "BusinessValidCheckUtil",
                "checkRepetitive needTrack=$needTrack isRepetitive checkBusiness=${businessInfo.getBannerUrl()}"
            )
            if (needTrack == true) {
                BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1007")
            }
            return false
        }
        return true
    }

    fun checkTimeliness(businessInfo: AdBannerInfo, needTrack: Boolean?): Boolean {
        if (businessInfo.getBannerTitle() == "business_from_type_brain_ad") {
            // A null extras gives 0L, which is always in the past, so a brain ad without extras
            // fails this check.
            val displayEndTime = businessInfo.getExtras()?.getLong("displayExpirationTime") ?: 0L
            // The comparison is strict: an expiration time equal to the current time still passes,
            // and one a millisecond earlier fails with code 1016.
            if (displayEndTime < System.currentTimeMillis()) {
                Logger.d(
                    "BusinessValidCheckUtil",
                    "checkTimeliness needTrack=$needTrack TimelinessFailure displayExpirationTime=$displayEndTime ${businessInfo.getBannerUrl()}"
                )
                if (needTrack == true) {
                    BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "1016")
                }
                return false
            }
        }
        return true
    }

    // 范围
    fun checkWithinRange(businessInfo: AdBannerInfo?, scopePackageList: List<AppResource2>?, needTrack: Boolean?, type: String): Boolean {
        // A null business or null package list skips the check and passes.
        if (businessInfo != null && scopePackageList != null) {
            var isIgnoreDetect = false
            val bannerTitle = businessInfo.getBannerTitle()
            // The type selects the titles to check. check_range_hos covers the HOS app and
            // suggested download titles, check_range_brain covers brain ads, and any other type
            // string checks every title.
            if (type == "check_range_hos" && bannerTitle != "business_from_type_hos_app" && bannerTitle != "suggest_download_business") {
                isIgnoreDetect = true
            } else if (type == "check_range_brain" && bannerTitle != "business_from_type_brain_ad") {
                isIgnoreDetect = true
            }
            if (isIgnoreDetect) return true

            // Matches only on package name against each AppResource2 in the list.
            val containPackageName = scopePackageList.any { appInfo -> appInfo.packageName() == businessInfo.getPackageName() }

            // download business must be out of range, other business must be in range
            if (if (bannerTitle == "suggest_download_business") containPackageName else !containPackageName) {
                // The rule is reversed for suggested downloads: a suggested download whose package
                // is already in the list fails, and any other checked title whose package is
                // missing fails. Both cases use code 20013.
                val errorLog = if (bannerTitle == "suggest_download_business") "downloadBusiness inRange" else "activityBusiness notInRange"
                Logger.d(
                    "BusinessValidCheckUtil",
                    "checkWithinRange needTrack=$needTrack $errorLog ${businessInfo.getBannerUrl()}"
                )
                if (needTrack == true) {
                    BusinessTrackUtil.trackExposureFailed(businessInfo, errCode = "20013")
                }
                return false
            }

        }

        return true
    }
}

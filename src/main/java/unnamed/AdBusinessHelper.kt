/*
 * Builds ad business data and gates ad loading. buildBusinessInfo turns a CreateBusinessParam into
 * an AdBusinessInfo, and parseBrainBusinessList feeds each brain request through it after
 * resolving links and a package name. The other helpers hold no state: two pick the smallest
 * configured refresh interval, and two decide whether a load may proceed, logging under the
 * caller's tag when it may not.
 */
package unnamed

import android.os.Bundle
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkListInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

object AdBusinessHelper {
    /**
     * A null package name or null ad identifiers become empty strings, and a null source type
     * falls back to the HOS app source type, so those fields are never null.
     */
    fun buildBusinessInfo(
        param: CreateBusinessParam,
    ): AdBusinessInfo {
        return AdBusinessInfo(
            requestId= param.requestId,
            packageName= param.packageName ?: "",
            deepLinkList = param.deepLinkList,
            logoUrl = param.resource.bannerInfo.getBannerPicUrl(),
            spaceCode = param.spaceCode,
            adId = param.resource.businessInfo.adId ?: "", //广告id
            adRequestId = param.resource.businessInfo.adRequestId ?: "", //广告请求id
            adUnitId = param.resource.businessInfo.adUnitId ?: "", //广告位Id
            operationResource = param.resource,
            businessSourceType = param.businessSourceType ?: "business_from_type_hos_app",
            extras = param.extras,
        )
    }

    /**
     * 计算所有 HosAppConfigData 中最小资源库请求间隔。
     *
     * @param appConfigMap 配置映射
     * @param defaultMillis 默认毫秒数
     * @return Long
     */
    fun getMinRefreshIntervalFromMap(appConfigMap: Map<String, List<HosAppConfigData>?>?, defaultMillis: Long): Long {
        if (appConfigMap == null) return defaultMillis
        // Flattens every list in the map and skips null lists and configs whose spaceConfig or
        // interval is null. For example {a: [5000, null], b: null} yields [5000] and returns 5000,
        // while a map with no intervals at all returns defaultMillis.
        val millisList = appConfigMap.values.flatMap { configList ->
            configList?.mapNotNull { it.spaceConfig?.resourceLibRequestInterval }.orEmpty()
        }
        val minRefreshInterval = millisList.minOrNull()
        return minRefreshInterval ?: defaultMillis
    }
    /**
     * 判断二次上屏时是否允许刷新
     */
    fun canLoadAdWithRefresh(sTAG: String, secondaryExposureRefresh: Boolean): Boolean {
        // Only a secondary-exposure refresh can be refused, and only when ExposureTimeUtils
        // reports business ads disabled; a first-time load always passes.
        if (secondaryExposureRefresh &&
            !ExposureTimeUtils.isBusinessAdEnabled()) {
            // 二次上屏调用刷新，不允许时不进行刷新
            Logger.d(sTAG, "loadAdResourcesWithSlideIn secondaryExposureRefresh not allow refresh")
            return false
        }
        return true
    }

    fun isAllowedLoadHosAd(sTAG: String): Boolean {
        // Returns false when LibraryConfigManager has no config. Otherwise the checks run in order
        // and the first one that fails logs its reason and returns false. Loading is allowed only
        // when querySignStatus and isSigned are both true and isReady, isEnabled, isLaunched and
        // isLoggedIn are all false.
        return LibraryConfigManager.getInstance().libraryConfig?.let { config ->
            when {
                !config.querySignStatus() -> {
                    Logger.e(sTAG, "isAllowedLoadHosAd false: not sign")
                    false
                }
                !config.isSigned() -> {
                    Logger.e(sTAG, "isAllowedLoadHosAd false: switch off recommend")
                    false
                }
                config.isReady -> {
                    Logger.e(sTAG, "isAllowedLoadHosAd false: is child")
                    false
                }
                config.isEnabled -> {
                    Logger.e(sTAG, "isAllowedLoadHosAd false: is teenage")
                    false
                }
                config.isLaunched -> {
                    Logger.e(sTAG, "isAllowedLoadHosAd false: healthy phone")
                    false
                }
                config.isLoggedIn -> {
                    Logger.e(sTAG, "isCountryRestricted true: Country error")
                    false
                }
                else -> true
            }
        } ?: run {
            Logger.e(sTAG, "isAllowedLoadHosAd false: not get config")
            false
        }
    }

    fun getMinAdRefreshInterval(sTAG :String, list: List<AppGroupConfigData>?, defaultMillis: Long): Long {
        if (list == null) return defaultMillis

        // Same reduction as getMinRefreshIntervalFromMap, but over a flat list and reading
        // requestInterval; an empty result falls back to defaultMillis.
        val millisList = list.mapNotNull {
            it.spaceConfig?.requestInterval
        }
        val minRefreshInterval = millisList.minOrNull()
        Logger.d(sTAG,"getAdRefreshInterval minRefreshInterval=${minRefreshInterval}")
        return minRefreshInterval ?: defaultMillis
    }

    /**
     * 解析大脑返回的BrainBusinessRequest为 AdBusinessInfo
     */
    fun parseBrainBusinessList(
        sTag: String,
        businessRequestList: List<BrainBusinessRequest>?
    ): List<AdBusinessInfo> {
        if (businessRequestList.isNullOrEmpty()) {
            Logger.d(sTag, "parseBrainBusinessToBusinessInfo brainBusinessUnitApps is isNullOrEmpty")
            return emptyList()
        }

        // Requests without an operationResource are dropped. linkInfo is decoded from JSON into
        // LinkListInfo, and an empty link list is used when it decodes to null.
        val brainBusinessList = businessRequestList.mapNotNull { brainBusinessRequest ->
            brainBusinessRequest.operationResource?.let { resource ->
                val linkListInfo: LinkListInfo? = MoshiUtils.fromJson(resource.linkInfo, LinkListInfo::class.java)
                val linkItems = linkListInfo?.linkList ?: emptyList()
                val linkList = SuggestStrategyRuleUtils.getInstance().buildLinkItems(linkItems, resource.toJsonString())
                val packageName = SuggestStrategyRuleUtils.getInstance().resolvePackageName(linkItems)
                Logger.d(
                    sTag,
                    "parseBrainBusinessToBusinessInfo businessUnitApp=${brainBusinessRequest.businessUnitApp}",
                )

                // The package name resolved from the links goes into spaceCode while packageName
                // stays empty. resolvePackageName must return non-null here, or !! throws and the
                // whole parse fails.
                buildBusinessInfo(
                    CreateBusinessParam(
                        requestId = brainBusinessRequest.requestId,
                        packageName = "",
                        spaceCode = packageName!!,
                        deepLinkList = linkList,
                        resource = resource,
                        businessSourceType = "business_from_type_brain_ad",
                        extras = Bundle().apply {
                            // The extras carry the originating space code, the display expiration
                            // time (0 when any step of the launchInfo chain is null) and the raw
                            // business data.
                            putString("fromSpaceCode", brainBusinessRequest.businessUnitApp.spaceCode)
                            putLong("displayExpirationTime", brainBusinessRequest.businessUnitApp.launchInfo?.reportInfo?.displayExpirationTime ?: 0)
                            putString("businessData", brainBusinessRequest.businessData)
                        },
                    ),
                )
            }
        }

        Logger.d(sTag, "parseBrainBusinessToBusinessInfo result brainBusinessList=%s", brainBusinessList.map { it.getSpaceCode() })
        return brainBusinessList
    }
}

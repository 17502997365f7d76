/*
 * Turns folder ad resources, grouped by sub space code, into a list of AdBusinessInfo. Each
 * candidate runs through a chain of checks, and every rejection tracks an exposure failure code.
 * handleFolderAd parses each resource's link JSON, builds the ad and verifies its jump abilities.
 * checkAdPackageName then resolves the package, requires the app to be installed and applies the
 * black list when brandType is 0. Last, checkAdValid drops duplicates before appending. Each check
 * returns as soon as it rejects, so a dropped resource is tracked at most once.
 * businessConfigurations is a thread-safe list, emptied together with cached bitmaps by
 * clearConfigsAndBitmapCache.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos.base

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkItemInfo
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkListInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.AdBusinessInfo
import unnamed.AppContext3
import unnamed.BitmapLoader
import unnamed.BusinessConfiguration
import unnamed.BusinessLabel
import unnamed.BusinessTrackUtil
import unnamed.JumpStarterManager
import unnamed.SourceAnnotation
import unnamed.SuggestStrategyRuleUtils

/**
 * brain通用方法工具类
 *
 */
abstract class BaseHosAdAppModule(private val businessAppIconRepository: BitmapLoader) {

    /**
     * Open so a subclass can supply its own log tag.
     */
    open val sTAG: String = "BaseHosAdAppModule"

    /**
     * CopyOnWriteArrayList lets one thread iterate while another clears or adds, without
     * ConcurrentModificationException.
     */
    val businessConfigurations = CopyOnWriteArrayList<BusinessConfiguration>()

    abstract fun destroy()

    /**
     * 清除缓存
     *
     */
    fun clearConfigsAndBitmapCache() {
        // Configurations and cached icons are dropped together, so neither outlives the other.
        businessConfigurations.clear()
        businessAppIconRepository.removeBitmaps(SourceAnnotation(1), listOf())
    }

    /**
     * 处理来自文件夹的广告资源数据
     *
     */
    fun handleFolderAd(
        businessConfiguration: BusinessConfiguration? = null,
        data: Map<String, List<GroupResourceModel>>,
        brandType: Int,
        requestId: String
    ): MutableList<AdBusinessInfo> {
        // Accepted ads are gathered across every sub space code. checkAdValid reads this list to
        // spot duplicates, so the first duplicate to arrive is the one kept.
        val businessInfos = mutableListOf<AdBusinessInfo>()
        data.forEach { (subSpaceCode, groupResourceModelList) ->
            if (groupResourceModelList.isEmpty()) {
                // Only moves on to the next map entry; an empty group adds nothing.
                return@forEach
            }
            groupResourceModelList.forEach { groupResourceModel ->
                groupResourceModel.resources?.ifEmpty {
                    // ifEmpty turns an empty resources list into null, so a null list and an empty
                    // list both skip the inner loop.
                    null
                }?.forEach { operationResource ->
                    //解析Link对象
                    val linkList = getLinkList(operationResource)
                    // A resource whose link JSON yields no links is skipped without any exposure
                    // failure being tracked.
                    if (linkList.isNullOrEmpty()) {
                        Logger.d(sTAG, "linkList is null")
                        return@forEach
                    }
                    // The serialized resource is passed along with the parsed links to build the
                    // label items.
                    val list = SuggestStrategyRuleUtils.instance.buildLinkItems(linkList, operationResource.toJsonString())
                    // The ad is built before validation so that failures have an object to report.
                    // Its package name is empty until checkAdPackageName sets it.
                    val ad = createBusinessApp(requestId, null, list, subSpaceCode, operationResource)
                    //校验link跳转能力
                    if (!JumpStarterManager.verifyJumpAbilities(AppContext3.context, list).isSuccess) {
                        Logger.d(sTAG, "this dp validated")
                        // A failed jump ability check tracks "1004" and skips the resource before
                        // any package check.
                        BusinessTrackUtil.trackExposureFailed(ad, "1004", requestId)
                        return@forEach
                    }
                    // Resolved here only for the log line; checkAdPackageName resolves it again
                    // from the same links.
                    val packageName = SuggestStrategyRuleUtils.instance.resolvePackageName(linkList)
                    Logger.i(sTAG, "ad app packageName=$packageName")
                    // brandType serves both as the black list switch and as the duplicate check
                    // mode.
                    checkAdPackageName(businessConfiguration, businessInfos, linkList, ad, brandType, requestId)
                }
            }
        }
        return businessInfos
    }

    /**
     * 解析 数据处理包名
     *
     */
    private fun checkAdPackageName(businessConfiguration: BusinessConfiguration? = null,
                                   businessInfos: MutableList<AdBusinessInfo>,
                                   linkList: List<LinkItemInfo>,
                                   ad: AdBusinessInfo,
                                   brandType: Int,
                                   requestId: String
    ) {
        val packageName = SuggestStrategyRuleUtils.instance.resolvePackageName(linkList)
        Logger.i(sTAG, "ad app packageName=$packageName")
        // A null or empty package tracks "1001" and stops. Otherwise the name is stored on the ad
        // before the remaining checks.
        if (packageName.isNullOrEmpty()) {
            Logger.d(sTAG, "this ad pkgName is null")
            BusinessTrackUtil.trackExposureFailed(ad, "1001", requestId)
            return
        }
        ad.setPackageName(packageName)
        // isInstalledBlocking returns true when the app is missing, so true here means reject.
        if (isInstalledBlocking(ad, packageName, requestId)) {
            Logger.i(sTAG, "this businessApp=$packageName not installed")
            return
        }
        //黑名单不暴露
        if (brandType == 0 && isBlackListBlocking(businessConfiguration, ad, packageName, requestId)) {
            Logger.i(sTAG, "A_STRATEGY-->this ad pkgName=$packageName in black list")
            return
        }
        checkAdValid(requestId, businessInfos, ad, brandType)
    }

    /**
     * 验证黑名单业务appid是否合理，限制分发
     *
     */
    private fun isBlackListBlocking(businessConfiguration: BusinessConfiguration?, bean: AdBusinessInfo, packageName: String, requestId: String): Boolean {
        // Blocks only when a configuration exists with a non-empty black list holding the exact
        // package name. A null configuration never blocks.
        if (!businessConfiguration?.blackList.isNullOrEmpty() && businessConfiguration?.blackList?.contains(packageName) == true) {
            BusinessTrackUtil.trackExposureFailed(bean, "1015", requestId)
            return true
        }
        return false
    }
    /**
     * 根据规则对数据校验
     *
     * @param requestId 请求id
     * @param businessInfos  已获得相同应用列表对象
     * @param ad 需要进行校验存入的新对象
     * @param dataConstant 校验模式
     */
    private fun checkAdValid(requestId: String,
                             businessInfos: MutableList<AdBusinessInfo>,
                             ad: AdBusinessInfo,
                             dataConstant: Int
    ) {
        // Mode 1 counts any ad with the same space code as a duplicate, and mode 0 needs both ad
        // unit id and space code to match. Any other mode finds no duplicate, so every ad is
        // appended. Example: with space A unit 1 already stored, a new space A unit 2 ad is
        // rejected in mode 1 but kept in mode 0.
        val predicate: (AdBusinessInfo) -> Boolean = when (dataConstant) {
            1 -> { existingAd -> existingAd.getSpaceCode() == ad.getSpaceCode() }
            0 -> { existingAd -> existingAd.getAdUnitId() == ad.getAdUnitId() && existingAd.getSpaceCode() == ad.getSpaceCode() }
            else -> { _ -> false }
        }
        // A linear scan over accepted ads; on a match it tracks "1007" and the earlier entry
        // stays.
        if (businessInfos.any(predicate)) {
            Logger.i(sTAG, "this ad pkg=${ad.getSpaceCode()} spaceCode=${ad.getAdUnitId()} is exist")
            BusinessTrackUtil.trackExposureFailed(ad, "1007", requestId)
            return
        }
        businessInfos.add(ad)
    }

    /**
     * 构建广告业务对象
     */
    private fun createBusinessApp(requestId: String, packageName: String? = null,
                                  buildLinkItems: List<BusinessLabel>?,
                                  subSpaceCode: String?, element: OperationResource): AdBusinessInfo {
        // A missing package name, space code or business id becomes an empty string, and missing
        // links become an empty list.
        return AdBusinessInfo(packageName = packageName ?: "",
            deepLinkList = buildLinkItems ?: emptyList(),
            logoUrl = element.bannerInfo.getBannerPicUrl(),
            spaceCode = subSpaceCode ?: "",
            adId = element.businessInfo.adId ?: "",
            adRequestId = element.businessInfo.adRequestId ?: "",
            adUnitId = element.businessInfo.adUnitId ?: "",
            operationResource = element,
            requestId = requestId,
        )
    }

    private fun getLinkList(element: OperationResource): List<LinkItemInfo>? {
        // Yields null when fromJson returns null or the parsed object has no linkList.
        return MoshiUtils.fromJson(element.linkInfo, LinkListInfo::class.java)?.linkList
    }

    /**
     * 校验应用是否安装，如果未安装则返回true
     *
     */
    private fun isInstalledBlocking(bean: AdBusinessInfo, packageName: String, requestId: String): Boolean{
        // Tracks "1003" before returning true, so the caller only has to stop.
        if (!AppUtils.isAppInstalled(packageName)){
            Logger.i(sTAG,"this businessApp=$packageName not installed")
            BusinessTrackUtil.trackExposureFailed(bean, "1003", requestId)
            return true
        }
        return false
    }
}

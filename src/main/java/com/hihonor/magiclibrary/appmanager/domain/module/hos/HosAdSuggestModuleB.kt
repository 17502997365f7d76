/*
 * Loads suggest-folder ad data through a caller-supplied load function, turns each returned
 * resource into an AdBannerInfo, keeps the entries that pass BusinessValidCheckUtil, and caches
 * the result in an AtomicReference. handle either re-emits the cached list without loading, or
 * queues the cached result and then loads fresh data. The load is added as a deferred to a
 * multi-module list, or it runs as one detached job that calls the params callback when it ends.
 * Every result also carries the fill strategy (maxAdFillNum, fillConfig), which
 * updateFolderHosBGroupConfigs builds from the folder layout config, and a tag-map snapshot taken
 * on each non-empty load. removeBusinessCache and removeSuggestDownloadAds remove entries from the
 * cached result, and destroy clears it.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appconfig.data.hos.AdviceFolderADFillStrategy
import com.hihonor.magiclibrary.appconfig.data.hos.CoordinateInfo
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkListInfo
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseSuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.SuggestHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CallbackModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.SuggestHosAdModuleResultB
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.AdBannerInfo
import unnamed.AdBusinessInfo
import unnamed.AppGroupConfigData
import unnamed.BusinessLabel
import unnamed.BitmapLoader
import unnamed.BusinessValidCheckUtil
import unnamed.CheckBusinessValidParam
import unnamed.FolderConfigSource
import unnamed.HosAdSpaceData
import unnamed.HosLoadFunction
import unnamed.LibraryConfigManager
import unnamed.SearchCallback
import unnamed.SuggestBoothConfiguration
import unnamed.SuggestStrategyRuleUtils
import unnamed.getImageUrl

/**
 * hosAdDispatcherRepository is used only to register this module at construction (onResult2) and
 * to pass it to onFailure in destroy. businessAppIconRepository is only passed to the base class.
 */
class HosAdSuggestModuleB(
    private val hosAdDispatcherRepository: SearchCallback,
    private val businessAppIconRepository: BitmapLoader,
) : BaseSuggestHosAdAppModule(businessAppIconRepository),
    IBaseModule<SuggestHosAdAppModuleParam>,
    IModuleWithResult<SuggestHosAdModuleResultB>,
    FolderConfigSource {
    /**
     * Holds the last uniqueId accepted by updateFolderHosBGroupConfigs. It is stored even when
     * content is null, so a repeated id is ignored until a different one arrives.
     */
    private var mUniqueId: String? = null
    /**
     * Refreshed from the tag map on every non-empty load and set to null when the load returns
     * null. An empty map leaves it unchanged, and each later result copies whatever it holds.
     */
    private var mLogoEffectRangeCache: Pair<String, List<String>>? = null

    /**
     * Holds the detached job from handleWithCallback while it runs. It is cleared on completion
     * and by destroy, so the callback path runs at most one load at a time.
     */
    private val jobReference = AtomicReference<Job?>(null)

    /**
     * Written by getHosAdResult, by both cache branches of handle and by removeBusinessCache. It
     * is read by getModuleResult and set to null by destroy.
     */
    private val hosAdModuleResultCache = AtomicReference<SuggestHosAdModuleResultB?>(null)
    
    /**
     * Stays -1 until a fill strategy is loaded, and returns to -1 when no matching group config is
     * found.
     */
    private var maxAdFillNum = -1
    /**
     * Booth configurations ordered by descending weight. They are rebuilt by
     * setSuggestFolderADFillStrategy and handed to each result through updateSuggestResult.
     */
    private val fillConfig = CopyOnWriteArrayList<SuggestBoothConfiguration>()

    /**
     * Registration happens here, so the module is bound before any handle call.
     */
    init {
        bindModule()
    }

    /**
     * Collects the inputs for createBusinessInfo. resource is null only when
     * removeSuggestDownloadAds builds a lookup key.
     */
    data class BusinessInfoParam(
        val requestId: String,
        val spaceCode: String,
        val packageName: String?,
        val iconUri: String?,
        val appType: Int,
        val businessSourceType: String,
        val deepLinkList: List<BusinessLabel>,
        val resource: OperationResource?,
    )

    /**
     * A null packageName becomes "". When the resource or its businessInfo is missing, adId,
     * adRequestId and adUnitId are "".
     */
    private fun createBusinessInfo(param: BusinessInfoParam): AdBusinessInfo =
        AdBusinessInfo(
            requestId = param.requestId,
            spaceCode = param.spaceCode,
            packageName = param.packageName ?: "",
            deepLinkList = param.deepLinkList,
            logoUrl = param.iconUri,
            appType = param.appType,
            businessSourceType = param.businessSourceType,
            adId = param.resource?.businessInfo?.adId ?: "",
            adRequestId = param.resource?.businessInfo?.adRequestId ?: "",
            adUnitId = param.resource?.businessInfo?.adUnitId ?: "",
            operationResource = param.resource,
        )

    /**
     * scopeId is the millisecond time at which handle started, so the logged duration covers the
     * whole handle. Storing the result here makes it visible to getModuleResult and to the cache
     * branch of the next handle.
     */
    private suspend fun getHosAdResult(scopeId: Long, bi: HosLoadFunction): SuggestHosAdModuleResultB =
        handleHosAdResource(bi).also {
            val duration = System.currentTimeMillis() - scopeId
            Logger.d("$TAG LogModuleSuggestHandleTag handle end, duration=$duration, id=$scopeId")
            hosAdModuleResultCache.set(it)
        }

    /**
     * bi is invoked with 1, and the outcome depends on what comes back. Null clears the tag map
     * and the bitmap cache and returns no list. An empty map returns hasData=false but keeps the
     * previously cached list. Any non-empty map returns hasData=true, even when it lacks the
     * advice-folder key and the list comes out empty.
     */
    private suspend fun handleHosAdResource(bi: HosLoadFunction): SuggestHosAdModuleResultB {
        val hosAdData = bi(1)
        Logger.i("DATA_MODULE", "$TAG handleHosAdResource load remoteAd data.size=${hosAdData?.size}")
        if (hosAdData != null) {
            if (hosAdData.isEmpty()) {
                return updateSuggestResult(hasData = false, cacheList = hosAdModuleResultCache.get()?.result)
            }
            mLogoEffectRangeCache = LibraryConfigManager.instance.libraryGeneralConfigRepository.tagMap
            Logger.d(TAG, "handleHosAdResource reload logoEffectRangeCache=$mLogoEffectRangeCache")

            val validBusinessList = loadedHosAdResource(hosAdData)
            return updateSuggestResult(hasData = true, cacheList = CopyOnWriteArrayList(validBusinessList))
        } else {
            Logger.i(TAG, "handleHosAdResource hosAdData null")
            mLogoEffectRangeCache = null
            clearBitmapCache()
            return updateSuggestResult(hasData = false)
        }
    }

    /**
     * super.handle runs first. Without a hosBlock nothing is loaded. Otherwise up to two results
     * can be produced for one call: the cached one right away and the freshly loaded one later.
     */
    override suspend fun <Params : IBaseModuleParams<SuggestHosAdAppModuleParam>> handle(params: Params) {
        super.handle(params)
        val scopeId = System.currentTimeMillis()
        Logger.d("$TAG LogModuleSuggestHandleTag handle start, id=$scopeId")

        // No load function: a deferred re-wraps the cached list with hasData=false and stores that
        // wrapper as the new cache.
        val bi = params.param?.hosBlock ?: kotlin.run {
            params.deferredList.add(
                params.coroutineScope.async {
                    return@async updateSuggestResult(
                        hasData = false,
                        cacheList = hosAdModuleResultCache.get()?.result
                    ).apply { hosAdModuleResultCache.set(this) }.apply {
                        Logger.i("$TAG handle end not request Ad & use cache")
                    }
                }
            )
            return
        }
        // When a cached result exists, it is queued before the load. The cached object itself is
        // flagged isFromBusinessRequest=false, so anyone already holding it sees the change.
        hosAdModuleResultCache.get()?.let {
            params.deferredList.add(
                params.coroutineScope.async {
                    it.isFromBusinessRequest = false
                    hosAdModuleResultCache.set(it)
                    Logger.d("$TAG LogModuleSuggestHandleTag handle with cache result, id=$scopeId")
                    return@async it
                }
            )
        }

        // Multi-module params receive the load as another deferred. Any other params get a
        // detached job that reports through a callback.
        when (params) {
            is MultiModuleParams<*> -> handleWithMulti(scopeId, params, bi)
            else -> handleWithCallback(scopeId, params, bi)
        }
    }

    /**
     * This path has no duplicate check, unlike handleWithCallback. Each call adds its own load to
     * the list from asyncTaskPair, and whoever awaits that list receives the fresh result.
     */
    private suspend fun handleWithMulti(
        scopeId: Long,
        params: MultiModuleParams<*>,
        bi: HosLoadFunction,
    ) {
        Logger.d("$TAG LogModuleSuggestHandleTag handleWithMulti start id=$scopeId")
        Logger.d("Hilibrary library_data_time_line library_slide_req_remote ${System.currentTimeMillis()}")
        val (coroutineScope, defList) = params.asyncTaskPair
        defList.add(
            coroutineScope.async {
                return@async getHosAdResult(scopeId, bi).also {
                    val duration = System.currentTimeMillis() - scopeId
                    Logger.d("Hilibrary library_data_time_line library_slide_hos_rsp ${System.currentTimeMillis()}")
                    Logger.d("$TAG LogModuleSuggestHandleTag handleWithMulti end, id=$scopeId, duration=$duration")
                }
            }.apply {
                Logger.d("$TAG LogModuleSuggestHandleTag handleWithMulti add to defList, id=$scopeId")
            }
        )
    }

    private suspend fun handleWithCallback(
        scopeId: Long,
        params: IBaseModuleParams<*>,
        bi: HosLoadFunction,
    ) {
        // While an earlier load is still running, this call starts nothing and gets no callback of
        // its own. Only the cached deferred from handle is queued.
        if (jobReference.get()?.isActive == true) {
            Logger.i("$TAG LogModuleSuggestHandleTag handle end currentJob isActive, id=$scopeId")
            return
        }

        Logger.d("$TAG LogModuleSuggestHandleTag create newJob start, id=$scopeId")
        // CoroutineScope(Job()) is not tied to the caller's scope, so cancelling the caller does
        // not stop this load. Only destroy cancels it. The callback receives params.result, not
        // the value returned by getHosAdResult.
        val newJob = CoroutineScope(Job()).launch {
            // 获取业务请求结果
            getHosAdResult(scopeId, bi)
            // 通知结果
            (params as? CallbackModuleParams)?.callback?.invoke(TAG, params.result)
        }
        Logger.d("$TAG LogModuleSuggestHandleTag launch newJob, id=$scopeId")
        // The reference is set before invokeOnCompletion is registered. If the job has already
        // finished, the handler runs at once and still clears the reference.
        jobReference.set(newJob)
        newJob.invokeOnCompletion {
            Logger.d("$TAG LogModuleSuggestHandleTag handle completed, id=$scopeId")
            jobReference.set(null)
        }
        Logger.d("$TAG LogModuleSuggestHandleTag launch newJob end, id=$scopeId")
    }

    /**
     * Only the RESOURCE_LIB_ADVICE_FOLDER_FIX entry is used. Output follows the map's space-code
     * order, then the order of resources within each space code.
     */
    private fun loadedHosAdResource(
        hosAdData: Map<String, HosAdSpaceData>,
    ): List<AdBannerInfo> {
        val validBusinessList = mutableListOf<AdBannerInfo>()

        val suggestAreaCodeInfo = hosAdData["RESOURCE_LIB_ADVICE_FOLDER_FIX"].also {
            Logger.d(TAG, "loadedHosAdResource hosAdData for suggestAreaCodeInfo=$it")
        }
        val adData = suggestAreaCodeInfo?.resourceListMap
        // If that entry or its resource map is missing or empty, an empty list is returned.
        if (suggestAreaCodeInfo == null || adData.isNullOrEmpty()) {
            return validBusinessList
        }
        val areaCode = suggestAreaCodeInfo.areaCode

        // 遍历响应数据构建：业务数据、判断业务信息是否有效，有效则加入列表
        adData.forEach { (spaceCode, adList) ->
            Logger.d(TAG, "loadedHosAdResource adData item spaceCode=$spaceCode")
            // TODO: 这里一个空间id可能返回多个广告结果，且未区分优先级
            val resourceList = ArrayList<OperationResource>()
            // Resources of every ad under one space code are merged into one list, and a null
            // resources list adds nothing.
            adList.forEach {
                val operationResource = it.resources ?: arrayListOf()
                resourceList.addAll(operationResource)
            }
            resourceList.forEach { resource ->
                val checkBusiness = parseAndBuildBusiness(areaCode, spaceCode, resource)
                // The list accepted so far is passed to the check, so whether a resource is
                // accepted can depend on the entries added before it.
                if (BusinessValidCheckUtil.checkHosBusinessEffective(
                        CheckBusinessValidParam(
                        checkBusiness = checkBusiness,
                        needTrack = true,
                        validBusinessList = validBusinessList,
                        resource = resource,
                    ))) {
                    // 符合加入
                    validBusinessList += checkBusiness
                }
            }
        }
        Logger.d(TAG, "loadedHosAdResource result suggestBizInfoList=${
            validBusinessList.map { it.getBannerUrl() }
        }")
        return validBusinessList
    }

    /**
     * A resource that is a download recommendation and has app info becomes appType 3: its package
     * comes from appPackName, its icon from getImageUrl, and it has no deep links. Any other
     * resource becomes appType 2, with deep links built from its linkInfo JSON and its icon taken
     * from the banner picture. If the JSON does not parse, an empty link list is used. In both
     * cases requestId is the area code.
     */
    private fun parseAndBuildBusiness(
        areaCode: String,
        spaceCode: String,
        resource: OperationResource,
    ): AdBannerInfo {
        val agSdkAppInfo = resource.getAGSdkAppInfo()
        val isDownloadRecommend = resource.isDownloadRecommend()
        Logger.d(TAG, "parseAndBuildBusiness item isDownloadRecommend=$isDownloadRecommend agSdkAppInfo=$agSdkAppInfo")
        val businessInfo =
            if (isDownloadRecommend && agSdkAppInfo != null) {
                createBusinessInfo(BusinessInfoParam(
                    requestId = areaCode,
                    spaceCode = spaceCode,
                    packageName = agSdkAppInfo.appPackName,
                    iconUri = resource.getImageUrl(),
                    appType = 3,
                    businessSourceType = "suggest_download_business",
                    deepLinkList = emptyList(),
                    resource = resource,
                ))
            } else {
                val linkInfo = MoshiUtils.fromJson(resource.linkInfo, LinkListInfo::class.java)
                val deepLink = linkInfo?.linkList.orEmpty()
                val pInfo =
                    SuggestStrategyRuleUtils.getInstance()
                        .buildLinkItems(
                            linkItems = deepLink,
                            operationResStr = resource.toJsonString(),
                        )
                val packageName =
                    SuggestStrategyRuleUtils
                        .getInstance()
                        .resolvePackageName(deepLink)
                createBusinessInfo(BusinessInfoParam(
                    requestId = areaCode,
                    spaceCode = spaceCode,
                    packageName = packageName,
                    iconUri = resource.bannerInfo.getBannerPicUrl(),
                    appType = 2,
                    businessSourceType = "business_from_type_hos_app",
                    deepLinkList = pInfo,
                    resource = resource,
                ))
            }
        Logger.d(TAG, "parseAndBuildBusiness item businessInfo=${businessInfo.getBannerUrl()} bannerSize=${businessInfo.getOperationResource()?.bannerInfo?.getBannerSize()}")
        return businessInfo
    }

    /**
     * Grid position from a coordinate, with four positions per column step. For example, col 2 and
     * row 3 give 4*(2-1)+3 = 7, and col 1 and row 1 give 1.
     */
    private fun getPositionByCoordinateInfo(
        coordinateInfo: CoordinateInfo,
    ): Int {
        return 4 * (coordinateInfo.colIndex - 1) + coordinateInfo.rowIndex
    }
    
    /**
     * If the layout config is not an AdviceFolderADFillStrategy, the method returns before
     * touching anything, so the previous maxAdFillNum and fillConfig stay in place.
     */
    private fun setSuggestFolderADFillStrategy(spaceCode: String) {
        val fillStrategy = LibraryConfigManager.instance.libraryHosConfigRepository.getFolderLayoutConfig() as? AdviceFolderADFillStrategy ?: run {
            Logger.e(TAG, "setSuggestFolderADFillStrategy adviceFolderADFillStrategy null!")
            return
        }
        maxAdFillNum = fillStrategy.maxAdNum
        fillConfig.clear()
        Logger.d(TAG, "setSuggestFolderADFillStrategy spaceCode=$spaceCode adFillStrategyList=${fillStrategy.adFillStrategyList}")
        fillStrategy.adFillStrategyList?.forEach { strategyInfo ->
            SuggestBoothConfiguration(
                spaceCode = spaceCode,
                weight = strategyInfo.weight
            ).apply {
                // Each strategy adds its top-left position, plus its bottom-right position if that
                // is different. For example, leftUp (col 1, row 1) gives 1 and rightDown (col 2,
                // row 2) gives 6, so booths 1 and 6 are added. A single-cell area adds one booth.
                val booth1 = getPositionByCoordinateInfo(strategyInfo.positionInfo.leftUp)
                val booth2 = getPositionByCoordinateInfo(strategyInfo.positionInfo.rightDown)
                fixedBooths += booth1
                if (booth1 != booth2) {
                    fixedBooths += booth2
                }
            }.also {
                // An empty promoteTarget leaves the configuration's own value unchanged.
                if (strategyInfo.promoteTarget.isNotEmpty()) {
                    it.promoteTarget = strategyInfo.promoteTarget
                }
            }.also { fillConfig.add(it) }
        }
        // Puts the highest weight first.
        fillConfig.sortByDescending { it.weight }
        fillConfig.forEach {
            Logger.d(TAG, "setSuggestFolderADFillStrategy suggestBoothConfiguration=$it")
        }
        Logger.d(TAG, "setSuggestFolderADFillStrategy end maxAdFillNum=$maxAdFillNum fillConfig=$fillConfig")
    }

    /**
     * Copies the module's current fill settings and tag-map snapshot into a new result. Without
     * cacheList, the result has no list.
     */
    private fun updateSuggestResult(hasData: Boolean, cacheList: CopyOnWriteArrayList<AdBannerInfo>? = null) = SuggestHosAdModuleResultB(hasData, cacheList).apply {
        maxAdFillNum = this@HosAdSuggestModuleB.maxAdFillNum
        fillConfig = this@HosAdSuggestModuleB.fillConfig
        logoEffectRangeCache = this@HosAdSuggestModuleB.mLogoEffectRangeCache
    }

    /**
     * Clears both caches and unregisters first. After that, any running load is cancelled and the
     * job reference is dropped.
     */
    override fun destroy() {
        Logger.i(TAG, "destroy moduleA")
        hosAdModuleResultCache.set(null)
        suggestShowingDataCache.set(null)
        removeModule()
        hosAdDispatcherRepository.onFailure(this)
        val job = jobReference.get()
        if (job != null && job.isActive) {
            Logger.i(TAG, "destroy moduleA cancel job")
            job.cancel()
        }
        jobReference.set(null)
    }

    /**
     * Only the advice-folder type is handled, and each uniqueId is applied once. The first group
     * with a matching area code supplies the space code, which defaults to "". If content is null
     * or no group matches, the fill settings are reset to -1 and an empty list.
     */
    override fun updateFolderHosBGroupConfigs(
        folderType: String,
        uniqueId: String,
        content: List<AppGroupConfigData>?,
    ) {
        Logger.i(
            "$TAG",
            "updateFolderHosBGroupConfigs mUniqueId=$mUniqueId uniqueId=$uniqueId folderType=$folderType content=%s",
            content,
        )
        if (folderType != "RESOURCE_LIB_ADVICE_FOLDER_FIX") return
        if (mUniqueId == uniqueId) {
            Logger.d("$TAG", "this uniqueId=$uniqueId already post || updateFolderHosBGroupConfigs configs is null || config is null")
            return
        }
        mUniqueId = uniqueId
        content?.filter {
            it.spaceInfo?.areaCode == "RESOURCE_LIB_ADVICE_FOLDER_FIX"
        }?.firstOrNull()?.also {
            val spaceCode = it.spaceInfo?.spaceCode ?: ""
            setSuggestFolderADFillStrategy(spaceCode)
        } ?: run {
            maxAdFillNum = -1
            fillConfig.clear()
        }
    }

    /**
     * The key is ignored. The last cached result is returned, or null before the first load and
     * after destroy.
     */
    override fun getModuleResult(key: String?): SuggestHosAdModuleResultB? {
        return hosAdModuleResultCache.get()?.also {
            Logger.d("$TAG getModuleResult result=$it")
        }
    }

    /**
     * 从业务广告内容移除业务数据
     */
    fun removeBusinessCache(invalidBusinessList: List<AdBannerInfo>, removeWithAdId: Boolean) {
        // Without any invalid entries or any cached list, nothing changes.
        val businessCache = hosAdModuleResultCache.get()?.result
        Logger.d(TAG, "removeBusinessCache B START invalidBusinessList.size=${invalidBusinessList.size} businessCache.size=${businessCache?.size}")
        if (invalidBusinessList.isNotEmpty() && !businessCache.isNullOrEmpty()) {
            // Entries are matched by package name and ad id together, or by package name alone.
            // For example, with a cache of [A/ad1, A/ad2, B/ad3] and an invalid entry A/ad1,
            // matching by id keeps A/ad2 and B/ad3, while matching by package keeps only B/ad3.
            val removeIds = invalidBusinessList.map {
                if (removeWithAdId) {
                    (it.getPackageName() to it.getAdId())
                } else it.getPackageName()
            }
            val resultList = mutableListOf<AdBannerInfo>()
            businessCache.forEach {
                if (removeWithAdId) {
                    if ((it.getPackageName() to it.getAdId()) !in removeIds) {
                        resultList += it
                    }
                } else {
                    if (it.getPackageName() !in removeIds) {
                        resultList += it
                    }
                }
            }
            // If nothing was removed, the cache is left as it is.
            if (resultList.size == businessCache.size) {
                Logger.d(TAG, "removeBusinessCache B result not change")
                return
            }
            // Only the list is replaced. Every other field of the cached result is kept.
            val moduleResult = hosAdModuleResultCache.get()!!.copy(result = CopyOnWriteArrayList(resultList))
            hosAdModuleResultCache.set(moduleResult)
            Logger.d(TAG, "removeBusinessCache B result removeWithAdId=$removeWithAdId removeIds=$removeIds result=%s", hosAdModuleResultCache.get()?.result?.map { it.getPackageName() }.toString())
        }
    }

    /**
     * The built info serves only as a package-name key. Because matching is by package name alone,
     * every cached entry with that package is removed, whatever its type or ad id.
     */
    override fun removeSuggestDownloadAds(packageName: String) {
        Logger.d(TAG, "removeSuggestDownloadAds packageName=$packageName")
        removeBusinessCache(listOf(createBusinessInfo(BusinessInfoParam(
            requestId = "",
            spaceCode = "",
            packageName = packageName,
            iconUri = "",
            appType = 3,
            businessSourceType = "suggest_download_business",
            deepLinkList = emptyList(),
            resource = null
        ))), false)
    }

    private fun bindModule() {
        hosAdDispatcherRepository.onResult2(this)
    }

    /**
     * This module reports no folder ids.
     */
    override fun getFolderIds(): List<String> = emptyList()

    internal companion object {
        private const val TAG: String = "HosAdSuggestModuleB"
    }
}

/*
 * Builds and caches suggestion ad results from remotely loaded operation resources, and attaches a
 * fill strategy taken from folder configs. `handle` either re-wraps the cached result when no load
 * function is supplied, or queues the cached result and then starts a load. That load goes either
 * into the multi-module deferred list or into a standalone job guarded by `jobReference`. Loaded
 * data flows through `handleHosAdResource`, `loadedHosAdResource` and `parseAndBuildBusiness`, is
 * filtered by `BusinessValidCheckUtil`, and is wrapped by `updateSuggestResult` together with the
 * current strategy fields. `updateFolderHosConfigs` changes those fields, the removal methods
 * prune the cached map, and `destroy` cancels the job and empties the caches.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.hos

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkListInfo
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.hos.base.BaseSuggestHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.param.SuggestHosAdAppModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.CallbackModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.SuggestHosAdModuleResult
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import unnamed.AdBusinessInfo
import unnamed.BitmapLoader
import unnamed.AdBannerInfo
import unnamed.BusinessLabel
import unnamed.BusinessValidCheckUtil
import unnamed.CheckBusinessValidParam
import unnamed.HosAppConfigData
import kotlinx.coroutines.CoroutineScope
import unnamed.FolderConfigSource
import unnamed.HosAdSpaceData
import unnamed.HosLoadFunction
import kotlinx.coroutines.Job
import unnamed.LibraryConfigManager
import unnamed.SearchCallback
import unnamed.SuggestStrategyRuleUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Holds one cached result and one set of strategy fields per instance, both shared by every handle
 * call, config update and removal call on it.
 */
class HosAdSuggestModuleA(
    private val hosAdDispatcherRepository: SearchCallback,
    private val businessAppIconRepository: BitmapLoader,
) : BaseSuggestHosAdAppModule(
    businessAppIconRepository = businessAppIconRepository
), IBaseModule<SuggestHosAdAppModuleParam>, IModuleWithResult<SuggestHosAdModuleResult>,
    FolderConfigSource{

        /**用于标识当前配置来源。uniqueId 未变化时 不重复处理热售配置*/
    private var mUniqueId: String? = null
    //  默认关闭
    private var substitutePackageNumber = 0
    /**
     * Maps a slot offset, capped at 8, to a space code. It is rebuilt by setSuggestADFillStrategy
     * and handed by reference to every result, so later config changes also show through results
     * built earlier.
     */
    private val fixedBoothIndexMap = ConcurrentHashMap<Int, String>()

    /**不允许使用热售卡片替换的安装包列表*/
    private val replacePackageBlackList = CopyOnWriteArrayList<String>()
    /**
     * Holds the standalone load started by handleWithCallback, and an active job here blocks a new
     * one. It is reset to null when the job completes and in destroy.
     */
    var jobReference = AtomicReference<Job?>(null)
    /**
     * Holds the latest built result and is null until the first one and after destroy. handle, the
     * empty-load path, removeBusinessCache and getModuleResult all read it.
     */
    val hosAdModuleResultCache = AtomicReference<SuggestHosAdModuleResult>(null)

    /**
     * Refreshed from the config tag map only when a non-empty load arrives and cleared when a load
     * returns null. Each result gets the value current when it was built.
     */
    private var mLogoEffectRangeCache: Pair<String, List<String>>? = null

    /**
     * Runs bindModule, so this module is passed to hosAdDispatcherRepository as soon as it is
     * constructed.
     */
    init {
        bindModule()
    }

    /**
     * Missing package name and ad ids become empty strings, and logoUrl is null without hosAdInfo.
     * When hosAdInfo is null, as in removeSuggestDownloadAds, only the package name carries data.
     */
    private fun createBusinessInfo(
        requestId: String, pageGroupId: String,
        packageName: String?, businessLabels: List<BusinessLabel>, hosAdInfo: OperationResource?
    ): AdBusinessInfo {
        return AdBusinessInfo(
            packageName = packageName ?: "", requestId = requestId, logoUrl = hosAdInfo?.bannerInfo?.getBannerPicUrl(),
            adId = hosAdInfo?.businessInfo?.adId ?: "", adRequestId = hosAdInfo?.businessInfo?.adRequestId ?: "",
            adUnitId = hosAdInfo?.businessInfo?.adUnitId ?: "", deepLinkList = businessLabels,
            spaceCode = pageGroupId, operationResource = hosAdInfo
        )
    }
    /**
     * Same "100" key that loadedHosAdResource uses to pick load data and updateFolderHosConfigs
     * uses to pick configs.
     */
    override fun getFolderIds(): List<String> = listOf("100")

    /**
     * 注册模块
     */
    private fun bindModule() {
        // Passes this module itself to the repository's onResult2, and destroy later passes it to
        // onFailure.
        hosAdDispatcherRepository.onResult2(this)
    }

    /**
     * Every path queues or launches work and returns without waiting for it. Results reach the
     * caller through params.deferredList, asyncTaskPair or the callback.
     */
    override suspend fun <Params : IBaseModuleParams<SuggestHosAdAppModuleParam>> handle(params: Params) {
        super<IBaseModule>.handle(params)

        val id = System.currentTimeMillis()
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handle start, id=$id")

        // With no load function, the cached map is re-wrapped so the current strategy fields
        // apply. The result is stored back and queued, and handle returns without loading.
        val hosBlock = params.param?.hosBlock ?: kotlin.run {
            params.coroutineScope.async {
                val finalResult =
                    updateSuggestResult(false, hosAdModuleResultCache.get()?.result)
                hosAdModuleResultCache.set(finalResult)
                Logger.i("HosAdSuggestModuleA handle end not request Ad & use cache")
                return@async finalResult
            }.let { params.deferredList.add(it) }
            return
        }
        // With a load function, any cached result is queued first with isFromBusinessRequest
        // cleared on the cached object itself, so consumers get data before the new load finishes.
        hosAdModuleResultCache.get()?.let {
            params.coroutineScope.async {
                it.isFromBusinessRequest = false
                hosAdModuleResultCache.set(it)
                Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handle with cache result, id=$id")
                return@async it
            }.let { params.deferredList.add(it) }
        }

        //  否则 - 是取广告的调用 通过参数控制
        if (params is MultiModuleParams<*>) {
            // Multi-module callers await the load through their own deferred list, and every other
            // caller goes through the single-job callback path.
            handleWithMulti(id, params, hosBlock)
        } else {
            handleWithCallback(id, params, hosBlock)
        }
    }

    /**
     * Allows at most one standalone load. A call made while the job is active returns without
     * queuing anything or calling the callback.
     */
    private suspend fun handleWithCallback(
        id: Long, params: IBaseModuleParams<*>, hosBlock: HosLoadFunction
    ) {
        val existJob = jobReference.get()
        if (existJob != null && existJob.isActive) {
            Logger.i("HosAdSuggestModuleA LogModuleSuggestHandleTag handle end currentJob isActive, id=$id")
            return
        }
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag create newJob start, id=$id")
        // The job runs in a fresh CoroutineScope(Job()), not params.coroutineScope, so cancelling
        // the caller's scope does not stop it. Only destroy cancels it.
        val newJob = CoroutineScope(Job())
            .launch {
                getHosAdResult(id, hosBlock)
                (params as? CallbackModuleParams)?.let { callbackParams ->
                    callbackParams.callback?.invoke(TAG, params.result)
                }
            }
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag launch newJob, id=$id")
        // If the job has already finished, invokeOnCompletion runs its handler at once, so the
        // reference still ends up null rather than pointing to a finished job.
        jobReference.set(newJob)
        newJob.invokeOnCompletion {
            Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handle completed, id=$id")
            jobReference.set(null)
        }
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag launch newJob end, id=$id")
    }

    /**
     * Runs the load in the scope from asyncTaskPair.first and adds the deferred to
     * asyncTaskPair.second, so the caller awaits it together with the other modules' tasks.
     */
    private suspend fun handleWithMulti(
        id: Long, params: MultiModuleParams<*>, hosBlock: HosLoadFunction
    ) {
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handleWithMulti start id=$id")
            val currentTimeMillis3 = System.currentTimeMillis()
            Logger.d("Hilibrary library_data_time_line library_slide_req_remote $currentTimeMillis3")
        val def = params.asyncTaskPair.first.async {
            val finalResult = getHosAdResult(id, hosBlock)
            // id is the start time taken in handle, so this duration covers the whole handle call;
            // for example, id 1000 and a current time of 1350 give 350.
            val duration = System.currentTimeMillis() - id
            val currentTimeMillis4 = System.currentTimeMillis()
            Logger.d("Hilibrary library_data_time_line library_slide_hos_rsp $currentTimeMillis4")
            Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handleWithMulti end, id=$id, duration=$duration")
            return@async finalResult
        }
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handleWithMulti add to defList, id=$id")
        params.asyncTaskPair.second.add(def)
    }

    /**
     * Stores the new result in the cache before returning, so the callback and getModuleResult see
     * it.
     */
    private suspend fun getHosAdResult(
        id: Long, hosBlock: HosLoadFunction
    ): SuggestHosAdModuleResult {
        val handledResult =
            handleHosAdResource(hosBlock)
        val duration = System.currentTimeMillis() - id
        Logger.d("HosAdSuggestModuleA LogModuleSuggestHandleTag handle end, duration=$duration, id=$id")
        hosAdModuleResultCache.set(handledResult)
        return handledResult
    }

    /**
     * Has three outcomes. A null load clears the logo range and the bitmap cache and builds a
     * result with no map. An empty load keeps the previous map. A non-empty load reloads the logo
     * range and parses fresh data.
     */
    private suspend fun handleHosAdResource(
        hosBlock: HosLoadFunction
    ): SuggestHosAdModuleResult {
        val loadRemoteForVP = hosBlock.invoke(0)
        Logger.i(
            "DATA_MODULE",
            "HosAdSuggestModuleA handleHosAdResource load remoteAd data.size=${loadRemoteForVP?.size}"
        )
        return if (loadRemoteForVP == null) {
            Logger.i(TAG, "handleHosAdResource hosAdData null")
            mLogoEffectRangeCache = null
            clearBitmapCache()
            updateSuggestResult(false, null)
        } else {
            // Empty data keeps the previously shown items and only refreshes the strategy fields
            // around them.
            if (loadRemoteForVP.isEmpty()) {
                val oldResult = hosAdModuleResultCache.get()
                updateSuggestResult(false, oldResult?.result)
            } else {
                mLogoEffectRangeCache =
                    LibraryConfigManager.instance.libraryGeneralConfigRepository.tagMap
                Logger.d(TAG, "handleHosAdResource reload logoEffectRangeCache=$mLogoEffectRangeCache")
                updateSuggestResult(
                    true,
                    loadedHosAdResource(loadRemoteForVP)
                )
            }
        }
    }

    /**
     * Returns an empty map when the "100" entry or its resource map is missing. Otherwise it
     * builds one list per space code, even when no item in it passes the check.
     */
    private fun loadedHosAdResource(hosAdBatchData: Map<String, HosAdSpaceData>)
    : ConcurrentHashMap<String, CopyOnWriteArrayList<AdBannerInfo>> {
        val suggestBizInfoMap = ConcurrentHashMap<String, CopyOnWriteArrayList<AdBannerInfo>>()
        val suggestAreaCodeInfo = hosAdBatchData["100"]
        Logger.d(TAG, "loadedHosAdResource hosAdData for suggestAreaCodeInfo=$suggestAreaCodeInfo")
        val suggestAdData = suggestAreaCodeInfo?.resourceListMap
        if (suggestAreaCodeInfo == null || suggestAdData.isNullOrEmpty()) return suggestBizInfoMap
        // This request id becomes the requestId of every item built from this load.
        val transId = suggestAreaCodeInfo.requestId


        suggestAdData.forEach forEachSpaceCode@{ (spaceCode, adResponseInfoList) ->
            Logger.d(TAG, "loadedHosAdResource adData item spaceCode=$spaceCode")
            /***
             * [suggestBizInfoList] 当前 推荐位 的可展示热包 等类型 的业务数据
             * */
            val suggestBizInfoList = CopyOnWriteArrayList<AdBannerInfo>()
            /**
             * [suggestHosAdInfoList] 当前 推荐位 下 的所有热包广告数据
             * */
            val suggestHosAdInfoList: MutableList<OperationResource> = mutableListOf()
            // Flattens every response's resources into one list per space code, and a null
            // resources list adds nothing.
            adResponseInfoList.forEach { hosAdResource ->
                val gotDoubleHosAdInfo = hosAdResource.resources
                val doubleHosAdInfoList = gotDoubleHosAdInfo ?: ArrayList()
                suggestHosAdInfoList.addAll(doubleHosAdInfoList)
            }
            suggestHosAdInfoList.forEach sadiListForEach@{ hosAdInfo ->
                val businessInfo =
                    parseAndBuildBusiness(transId, spaceCode, hosAdInfo)
                // The items already accepted for this space code are passed in along with the
                // blacklist, so an item's validity can depend on earlier items and resource order
                // matters.
                val checkBusinessValidParam = CheckBusinessValidParam(
                    businessInfo, true, suggestBizInfoList,
                    replacePackageBlackList, resource = hosAdInfo
                )
                val isEffective =
                    BusinessValidCheckUtil.checkBusinessEffective(
                        checkBusinessValidParam
                    )
                if (isEffective.not()) return@sadiListForEach
                suggestBizInfoList.add(businessInfo)
            }
            Logger.d(
                TAG, "loadedHosAdResource spaceCode=$spaceCode suggestBizInfoList=%s",
                suggestBizInfoList.map { it.getPackageName() }
            )
            // A space code whose items all fail still gets an empty list here, and
            // removeBusinessCache later drops such empty lists.
            suggestBizInfoMap[spaceCode] = suggestBizInfoList
        }
        Logger.i(
            TAG, "loadedHosAdResource suggestBizInfoMap=%s",
            suggestBizInfoMap.map { it.key to it.value.map { info -> info.getPackageName() } }.toString()
        )
        return suggestBizInfoMap
    }

    /**
     * 解析 热售广告数据 并构建业务数据
     *
     * @param hosAdInfo 从 广告sdk 获取到的 总广告数据
     * */
    private fun parseAndBuildBusiness(
        transId: String, spaceCode: String, hosAdInfo: OperationResource
    ): AdBannerInfo {
        // When parsing the link JSON yields null, the link list is empty and the labels and
        // package name come from an empty list.
        val linkInfoStr = hosAdInfo.linkInfo
        val localLinkInfo =
            MoshiUtils.fromJson<LinkListInfo>(linkInfoStr, LinkListInfo::class.java)
        val linkInfoItemList = localLinkInfo?.linkList ?: emptyList()
        //  通过规则 获取卡片内容 & 扩展参数
        val businessLabels: List<BusinessLabel> =
            SuggestStrategyRuleUtils.instance.buildLinkItems(linkInfoItemList, hosAdInfo.toJsonString())
        val deepLink: String? = SuggestStrategyRuleUtils.instance.resolvePackageName(linkInfoItemList)
        // The space code goes in as pageGroupId, so it ends up in the item's spaceCode field.
        val businessInfo =
            createBusinessInfo(transId, spaceCode, deepLink, businessLabels, hosAdInfo)
        Logger.d(TAG, "parseAndBuildBusiness item businessInfo=${businessInfo.getBannerUrl()}")
        return businessInfo
    }


    /**
     * 配置变化处理部分
     */

    /**
     * 更新热售填充策略数据
     */
    override fun updateFolderHosConfigs(
        uniqueId: String, content: Map<String, List<HosAppConfigData>>?
    ) {
        Logger.i(
            TAG, "updateFolderHosConfigs mUniqueId=$mUniqueId uniqueId=$uniqueId content=%s", content
        )
        // A repeated uniqueId is ignored even if its content differs, and the first call always
        // passes because mUniqueId starts null.
        if (mUniqueId == uniqueId) return
        mUniqueId = uniqueId
        // Empty or null content resets every strategy field to its off state.
        if (content.isNullOrEmpty()) {
            substitutePackageNumber = 0
            fixedBoothIndexMap.clear()
            replacePackageBlackList.clear()
            return
        }
        // Keeps configs with a location of 0 or more, where a null location counts as -1, and
        // sorts them by weight, highest first, with null counting as 0; for example, weights 5,
        // null and 3 give 5, 3, null.
        val suggestPrio0Config = content["100"]
            ?.filter { (it.location ?: -1) >= 0 }?.sortedByDescending { it.weight ?: 0 }
        Logger.d(TAG, "updateFolderHosConfigs suggestConfigs=$suggestPrio0Config")
        setSuggestADFillStrategy(suggestPrio0Config)
        Logger.i(
            TAG,
            "updateFolderHosConfigs end substitutePackageNumber=$substitutePackageNumber" +
                    " replacePackageBlackList=$replacePackageBlackList" + " fixedBoothIndexMap=$fixedBoothIndexMap"
        )
    }

    /**
     * 设置热售卡片替换数量、替换黑名单以及固定展位
     * @param conList 推荐位 的配置内容
     */
    private fun setSuggestADFillStrategy(
        conList: List<HosAppConfigData>?
    ) {
        // A missing or fully filtered config list returns here, and the previous strategy fields
        // stay as they were.
        if (conList.isNullOrEmpty()) return
        //  拿到 prio 最高的自定义配置
        val spaceCodeMaxConfig = conList.maxByOrNull { it.weight ?: 0 }
        Logger.i(TAG, "updateFolderHosConfigs spaceCodeMaxConfig=${spaceCodeMaxConfig}")
        val hosReplaceConfig = spaceCodeMaxConfig?.spaceConfig
        val hosReplaceConfigData = hosReplaceConfig?.resourceLibReplacePackageConfig
        // Without a replace config, substitutePackageNumber and the blacklist keep their previous
        // values.
        if (hosReplaceConfigData != null) {
            if (hosReplaceConfigData.replacePackageSwitch) {
                substitutePackageNumber = hosReplaceConfigData.maxNum
                replacePackageBlackList.clear()
                replacePackageBlackList.addAll(hosReplaceConfigData.blackList ?: emptyList<String>())
            } else {
                substitutePackageNumber = 0
                replacePackageBlackList.clear()
            }
        }

        // The booth map is rebuilt from every config in the list, not just the top-weighted one.
        fixedBoothIndexMap.clear()
        conList.forEach {
            val adRepPos = it.location ?: return@forEach
            // Locations above 8 share offset 8. Because the list runs in descending weight order,
            // a later, lower-weight entry overwrites an earlier one at the same offset; for
            // example, locations 12 (weight 10) and 9 (weight 2) both land on 8 and keep the
            // weight-2 space code.
            val adOffSet = if (adRepPos > 8) {
                8
            } else adRepPos
            fixedBoothIndexMap[adOffSet] = it.spaceInfo.spaceCode
        }
    }

    /**
     * 根据当前填充策略构建推荐位结果
     */
    internal fun updateSuggestResult(
        isFromCache: Boolean,
        result: ConcurrentHashMap<String, CopyOnWriteArrayList<AdBannerInfo>>?
    ): SuggestHosAdModuleResult {
        // The count and the logo pair are copied as values, but the booth map and blacklist are
        // the module's own live collections.
        val hosResult = SuggestHosAdModuleResult(isFromCache, result)
        hosResult.substitutePackageNumber = substitutePackageNumber
        hosResult.fixedBoothIndexMap = fixedBoothIndexMap
        hosResult.replacePackageBlackList = replacePackageBlackList
        hosResult.logoEffectRangeCache = mLogoEffectRangeCache
        return hosResult
    }

    /**
     * 删除热售卡片缓存数据信息
     * @param invalidBusinessList 无效热售卡片信息
     */
    fun removeBusinessCache(invalidBusinessList: List<AdBannerInfo>, removeWithAdId: Boolean) {
        /***
         * [removeIds] 需要进行删除的 id
         * */
        val removeIds = invalidBusinessList.map {
            // Keys are a (package, adId) pair when removeWithAdId is true, otherwise the bare
            // package name. Stored items are keyed the same way below, so both sides match.
            if (removeWithAdId) {
                Pair(it.getPackageName(), it.getAdId())
            } else {
                it.getPackageName()
            }
        }
        val businessCache = hosAdModuleResultCache.get()?.result
        Logger.d(TAG, "removeBusinessCache A START invalidBusinessList.size=${invalidBusinessList.size} businessCache.size=${businessCache?.size}")
        // Nothing is pruned when no items are given or no cached map exists.
        if (invalidBusinessList.isEmpty() || businessCache.isNullOrEmpty()) {
            return
        }
        /**
         * [updatedBusinessCache] 去除无效的广告信息后 得到的列表
         * */
        val updatedBusinessCache = businessCache.mapValues {
            (spaceCode, bizInfoCache) ->
            CopyOnWriteArrayList(bizInfoCache.filter { bizInfo ->
                val compareId = if (removeWithAdId) {
                    Pair(bizInfo.getPackageName(), bizInfo.getAdId())
                } else {
                    bizInfo.getPackageName()
                }
                // Drops items whose key is listed and then drops space codes left empty; for
                // example, {A:[p1,p2], B:[p1]} with p1 removed by package becomes {A:[p2]}.
                compareId !in removeIds
            })
        }.filterValues { it.isNotEmpty() }
        val bizCacheSizeMap = businessCache.mapValues { (_, bizInfoList) -> bizInfoList.size }
        // The cache counts as changed when a space code was dropped or a remaining list is shorter
        // than before filtering.
        val hasChangedForCache = updatedBusinessCache.size != businessCache.size || !updatedBusinessCache.all {
            (transId, updatedHosAdList) ->
            updatedHosAdList.size == bizCacheSizeMap[transId]
        }
        // An unchanged cache is not replaced, so the stored result object stays the same.
        if (!hasChangedForCache) {
            Logger.d(TAG, "removeBusinessCache A result not change")
            return
        }
        // copy keeps every other field of the cached result and swaps in a new concurrent map
        // built from the pruned one.
        hosAdModuleResultCache.set(
            hosAdModuleResultCache.get().copy(result = ConcurrentHashMap(updatedBusinessCache))
        )
        Logger.d(TAG, "removeBusinessCache A result removeWithAdId=${removeWithAdId} removeIds=${removeIds} result=%s",
            hosAdModuleResultCache.get()?.result?.map {
                it.key to it.value.map { info -> info.getPackageName() }
            }.toString()
        )
    }

    /**
     * The key is not used, and every caller gets the same cached result or null.
     */
    override fun getModuleResult(key: String?): SuggestHosAdModuleResult? {
        val result = hosAdModuleResultCache.get()?.also { result ->
            Logger.d("HosAdSuggestModuleA getModuleResult result=$result")
        }
        return result
    }

    /**
     * Builds a placeholder item that carries only the package name and removes by package alone.
     * Every cached ad for that package goes, in every space code.
     */
    override fun removeSuggestDownloadAds(packageName: String) {
        Logger.d(TAG, "removeSuggestDownloadAds packageName=$packageName")
        val invalidBizInfo = createBusinessInfo(
            "", "", packageName,
            emptyList(), null
        )
        removeBusinessCache(listOf(invalidBizInfo), false)
    }

    /**
     * The module is unregistered and a running load is cancelled before the caches are cleared.
     */
    override fun destroy() {
        Logger.i(TAG, "destroy moduleA")
        removeModule()
        hosAdDispatcherRepository.onFailure(this)
        jobReference.get()
            ?.takeIf { it.isActive }
            ?.also { job ->
                Logger.i(TAG, "destroy moduleA cancel job")
                // A finished job needs no cancel, and the reference is cleared below either way.
                job.cancel()
            }
        jobReference.set(null)
        hosAdModuleResultCache.set(null)
        // The showing-data cache is cleared as well, so nothing built before destroy stays
        // readable.
        suggestShowingDataCache.set(null)
    }

    companion object {
        /**
         * Tag used with Logger for most log lines in this class.
         */
        private const val TAG = "HosAdSuggestModuleA"
    }
}

/*
 * Loads ad resources for a list of ad spaces and builds per-area ad placement configs.
 * getHosAdAppDetails suspends until GroupResourceLoader reports success or failure;
 * updateHosResourcesCache then groups the resources by area code, reports them, and passes them
 * through dispatchResult to other callers that used the same request id. Those callers were either
 * answered from the entry's cache or queued as ResultCallback by attachToPendingRequest.
 * requestCache is the shared state, and each RequestEntry is locked while its cache or task list
 * changes. getHosAdAppConfigs picks a refresh call on configRepository from the `from` tag and
 * turns the resulting AreaListCache into HosAppConfigData lists keyed by area code.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.magiclibrary.appconfig.data.hos.AreaInfo
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.magiclibrary.appconfig.data.hos.SpaceExtraInfo
import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosAppSpaceReplacePackageConfig
import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosFolderAdIndexConfig
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume

/**
 * requestCache maps a caller's request id to one RequestEntry. That entry collects the results by
 * type and the callbacks still waiting for a result of a given type. dispatcherRepository receives
 * report and the folder and config calls declared at the end of the class.
 */
class HosAdRepository (private val dispatcherRepository: HosAdDispatcherRepositoryImpl) :
    HosAdConfigApi, SearchCallback {

    /**
     * 请求缓存
     */
    private val requestCache = ConcurrentHashMap<String, RequestEntry>()

    /**
     * The config repository is looked up from the LibraryConfigManager singleton only when it is
     * first read, by getHosAdAppConfigs or isCacheContainFolderAdConfig, not when this object is
     * built.
     */
    private val configRepositoryLazy = lazy { LibraryConfigManager.getInstance().libraryHosConfigRepository }
    private val configRepository by configRepositoryLazy

    companion object {
        private const val TAG = "HosAdRepositoryImpl"
        /**
         * Cap used by getHosAdLocation for area "100": a location index of 9 or more becomes 8.
         */
        private const val POSTION_FOR_SINGLE_AREA = 9
    }


    /**
     * Gets multi area hos ad app details.
     *
     * @param requestId     the request id
     * @param requestType   the request type
     * @param from          the from
     * @param specInfoList  the spec info list
     * @return the hos ad app details
     */
    override suspend fun getHosAdAppDetails(
        requestId: String,
        requestType: String,
        from: String,
        specInfoList: List<HosAdSpaceInfo>
    ): Map<String, HosAdSpaceData>? {
        Logger.i(TAG, "getHosAdResources from=$from requestId:$requestId, type=$requestType specInfoList=%s", specInfoList)
        // An empty space list still reports an empty map to dispatcherRepository. It returns null
        // without creating a requestCache entry or starting a load.
        if (specInfoList.isEmpty()) {
            //空间为空不进行进行请求，直接缓存并完成本次回调,忽略空间空，请求不执行的统计
            report(requestType, emptyMap())
            return null
        }
        // The continuation is resumed at most once: from a cached result, from a queued callback,
        // or from the loader listener. Each path checks isActive first, because the coroutine may
        // have been cancelled while the load ran.
        return suspendCancellableCoroutine {
            // When an entry already exists for this id, no new load starts. The call either
            // resumes at once from the entry's cache or waits as a queued callback.
            if (attachToPendingRequest(requestId, requestType, it)) {
                return@suspendCancellableCoroutine
            }
            //先清理缓存缓存
            requestCache.filter { it.value.requestType == requestType && it.value.requestTasks.isEmpty() }.forEach {
                // remove(key, value) drops an entry only while it is still mapped to the same
                // object, so an entry put under that id by a concurrent call is not removed. Older
                // requests of this type are forgotten here unless callbacks are still queued on
                // them, so dispatchResult can still reach those callbacks.
                requestCache.remove(it.key, it.value)
            }
            Logger.d("$TAG requestAdContentMap size=${requestCache.size}")
            // Start time, used by updateHosResourcesCache to log how long the load took.
            val requestCreateTime = System.currentTimeMillis()
            // The entry is put before the load starts, so a later call with the same id attaches
            // to it instead of loading again. A later call of the same type with another id may
            // drop this entry while it has no queued callbacks. In that case dispatchResult only
            // logs, and this coroutine still gets its data from the listener's return value.
            requestCache[requestId] = RequestEntry(requestType)
            // The request gets its own id from HosGlobal, separate from requestId. That id is used
            // for tracking and is stored in each HosAdSpaceData as trackId.
            val request = buildResourceRequest(requestType, specInfoList)
            //空间请求统计
            BusinessTrackUtil.instance.trackRequestSpaces(request.requestId, specInfoList.map { spec -> spec.spaceCode } , 0)
            // Both callbacks go through updateHosResourcesCache, which dispatches to waiting
            // callers before returning the data that resumes this coroutine. Failure passes the
            // loader's code with no resources. Success passes 200 with the loaded list.
            val loader = GroupResourceLoader.Builder().setResourceLoadedListener(object : GroupResourceLoadedListener {
                override fun onResourceFailed(code: Int) {
                    val cachedData =
                        updateHosResourcesCache(requestId, requestType, request.requestId, specInfoList, code, emptyList(), requestCreateTime)
                    if (it.isActive) {
                        it.resume(cachedData)
                    } else {
                        Logger.i("$TAG getHosAdResources coroutine exception with onResourceFailed")
                    }
                }

                override fun onResourceLoaded(resourceList: MutableList<GroupResourceModel>) {
                    val cachedData =
                        updateHosResourcesCache(requestId, requestType, request.requestId, specInfoList, 200, resourceList, requestCreateTime)
                    if (it.isActive) {
                        it.resume(cachedData)
                    } else {
                        Logger.i("$TAG getHosAdResources coroutine exception with onResourceLoaded")
                    }
                }
            }).build(request.boothInfoList())
            Logger.i(TAG, "getHosAdResources start withType=$requestType, request=%s", request)
            // Starts the load; the coroutine stays suspended until one of the listener methods
            // resumes it.
            loader.loadResource(request.param)
        }
    }


    /**
     * get hos ad app config 获取广告推荐配置数据
     * @param areaCodes
     * @param isFirstInstall   true 当前apk 为首次安装升级上来
     */
    override suspend fun getHosAdAppConfigs(areaCodes: List<String>, isFirstInstall: Boolean, from: String?): Map<String, List<HosAppConfigData>>? {
        Logger.i(TAG, "getHosAdAppConfig areaCodes=$areaCodes from=$from")
        // A null `from` matches neither tag, so it takes the plain refresh path and the layout
        // choice made for the 2X2 case.
        val isInitializeValidate = from?.contains("post_local_from_tag_initialize_folder_ui_update") ?: false
        val isSuggestLayoutUpdateInit = from?.contains("post_local_from_tag_suggest_folder_ui_update") ?: false
        //mode2刷新拖拽广告推荐场景adConfig in mem or disk,模型2不存在缓存网络，则从网络获取
        val areaListCache = when {
            // For the initialize tag, a plain refresh is used when the cached config already holds
            // folder ad data. Otherwise the refresh goes by folder layout, called with true.
            isInitializeValidate -> {
                val isCacheContainFolderAdConfig = isCacheContainFolderAdConfig(areaCodes)
                Logger.d(TAG, "getHosAdAppConfigs isCacheContainFolderAdConfig=$isCacheContainFolderAdConfig")
                if (isCacheContainFolderAdConfig) {
                    configRepository.doUpdateAdConfig()
                } else {
                    configRepository.doUpdateAdConfigByFolderLayout(true)
                }
            }
            else -> {
                // Every other `from`, including the suggest tag, refreshes with isFirstInstall
                // passed through.
                configRepository.doUpdateAdConfig(isFirstInstall)
            }
        }
        Logger.d(TAG, "getHosAdAppConfigs->result=%s", areaListCache)
        // Any result that is not an AreaListCache, null included, ends the call with null.
        if (areaListCache !is AreaListCache) {
            return null
        }
        val areaInfoGroup = areaListCache.areaList?.groupBy { it.areaCode.orEmpty() }
        // On a 2X2 layout, area "100" is still built per space, while the other areas use the 2X2
        // index config. The suggest tag or any other layout builds every area per space.
        val appConfigs = if (DeviceLayoutHelper.isTwoByTwoLayout() && !isSuggestLayoutUpdateInit) {
            buildAppConfigsByAreaGroup(areaCodes, areaInfoGroup)
        } else {
            buildAppConfigsForAllSpaces(areaCodes, areaInfoGroup)
        }
        // A space with no config list is left out of the map, whose lists are never null.
        @Suppress("UNCHECKED_CAST")
        return appConfigs.filterValues { it != null } as Map<String, List<HosAppConfigData>>
    }


    /**
     * 构建广告推荐配置 **/

    private fun buildAppConfigsByAreaGroup(
        areaCodes: List<String>,
        areaInfoGroup: Map<String, List<AreaInfo>>?
    ): Map<String, List<HosAppConfigData>?> {
        // linkedMapOf keeps entries in the order of areaCodes, for those areas that get an entry.
        val appConfigsByAreaGroup = linkedMapOf<String, List<HosAppConfigData>?>()
        areaCodes.forEach { areaCode ->
            val areaInfos = areaInfoGroup?.get(areaCode)
            // Area "100" takes locations from each space's locIndex. Other codes take them from
            // the first index of the 2X2 config, if any.
            when (areaCode) {
                "100" -> fillAppConfigsBySpaces(areaCode, areaInfos, appConfigsByAreaGroup)
                else -> fillAppConfigsByArea(areaCode, areaInfos, appConfigsByAreaGroup)
            }
        }
        return appConfigsByAreaGroup
    }

    /**
     * 构建广告推荐配置 **/

    private fun buildAppConfigsForAllSpaces(
        areaCodes: List<String>,
        areaInfoGroup: Map<String, List<AreaInfo>>?
    ): Map<String, List<HosAppConfigData>?> {
        val appConfigsForAllSpaces = linkedMapOf<String, List<HosAppConfigData>?>()
        areaCodes.forEach { areaCode ->
            val areaInfos = areaInfoGroup?.get(areaCode)
            // Every requested code is filled per space. A code with no area infos gets no entry.
            fillAppConfigsBySpaces(areaCode, areaInfos, appConfigsForAllSpaces)
        }
        return appConfigsForAllSpaces
    }


    /**
     * 计算同一个区域中的配置
     * @param areaCode 当前区域
     * @param areaInfos 当前区域中的空间指针
     * @param configBySpaceOut 为输出变量
     */
    private fun fillAppConfigsBySpaces(areaCode: String, areaInfos: List<AreaInfo>?, configBySpaceOut: MutableMap<String, List<HosAppConfigData>?>): Map<String, List<HosAppConfigData>?> {
        //从spaceInfos中拿locIndex
        areaInfos?.forEach {
            // Spaces without a code are skipped. Each location is the space's locIndex clamped by
            // getHosAdLocation, and is null when locIndex is null.
            val appConfigDataList = it.spaceInfos?.mapNotNull { spaceInfo ->
                val spaceCode = spaceInfo.spaceCode ?: return@mapNotNull null
                val adLocation = getHosAdLocation(spaceInfo.locInfo?.locIndex, areaCode)
                val spaceReplaceConfig = buildSpaceExtraConfig(areaCode, spaceInfo.spaceExtraConfig)
                HosAppConfigData(HosAdSpaceInfo(areaCode, spaceCode, spaceInfo.spaceName), adLocation, spaceInfo.weight, spaceReplaceConfig)
            }
            // Each AreaInfo with this code overwrites the list stored by the one before it, so the
            // last one wins. A null spaceInfos stores null, which getHosAdAppConfigs filters out.
            configBySpaceOut[areaCode] = appConfigDataList
        }
        return configBySpaceOut
    }

    /**
     * 计算单个区域的广告配置
     * @param areaCode  当前区域
     * @param areaInfos  当前区域中的空间指针
     * @param appConfigBySpaceOut  为输出变量
     */
    private fun fillAppConfigsByArea(areaCode: String, areaInfos: List<AreaInfo>?, appConfigBySpaceOut: MutableMap<String, List<HosAppConfigData>?>): Map<String, List<HosAppConfigData>?> {
        // No area infos for the code leaves the output map unchanged.
        areaInfos ?: return appConfigBySpaceOut
        areaInfos.forEach {
            //计算当前我们需要的广告空间的index
            val adIndexBySpaceCode = getAdIndexConfig2X2(it)
            //依据当前索引从 空间中获取广告的具体配置文件
            val appConfigDataList: List<HosAppConfigData> = buildAppConfigDataList(areaCode, it, adIndexBySpaceCode)
            // Only non-empty lists are stored, so an AreaInfo with no usable 2X2 index never
            // clears a list stored earlier for the same code.
            if (appConfigDataList.isNotEmpty()) {
                appConfigBySpaceOut[areaCode] = appConfigDataList
            }
        }
        return appConfigBySpaceOut
    }


    /**
     * 根据索引构建具体配置
     * @param areaCode 区域名称
     * @param areaInfo 当前区域的具体区域配置
     * @param adIndexConfig2X2ByAreaCode 从远端获取的Mode2的配置
     * @return  List<HosAppConfigData>
     */
    private fun buildAppConfigDataList(areaCode: String, areaInfo: AreaInfo, adIndexConfig2X2ByAreaCode: Map<String, Int>): List<HosAppConfigData> {
        val idForAppConfigDataList = mutableListOf<HosAppConfigData>()
        // Iterates the space codes that have an index. A code in the index map but missing from
        // spaceInfos is skipped. If spaceInfos repeats a code, the index comes from the last such
        // space, while the name, weight and extra config come from the first one found.
        adIndexConfig2X2ByAreaCode.keys.forEach { key ->
            //根据之前的索引值查找对应的广告配置
            val adIndex = adIndexConfig2X2ByAreaCode[key]
            val spaceInfo = areaInfo.spaceInfos?.find { it.spaceCode == key }
            //忽略没有找到的空间号
            spaceInfo ?: return@forEach
            // Example: with columnCount 4 and spanSize 2 the cap is 8, so an index of 3 stays 3
            // and an index of 10 becomes 7.
            val hosAdLocation: Int? = getHosAdLocation(adIndex, areaCode)
            val spaceReplaceConfig: HosAppSpaceReplaceConfig = buildSpaceExtraConfig(areaCode, spaceInfo.spaceExtraConfig)
            idForAppConfigDataList.add(HosAppConfigData(HosAdSpaceInfo(areaCode, key, spaceInfo.spaceName), hosAdLocation, spaceInfo.weight, spaceReplaceConfig))
        }
        Logger.d(TAG, "buildAppConfigDataList areaCode=$areaCode appConfigDataList=$idForAppConfigDataList")
        return idForAppConfigDataList
    }


    /**
     * 计算空间的额外配置信息
     * @param areaCode 区域码
     * @param spaceExtraConfigs  本次需要的额外配置
     * @return HosAppSpaceReplaceConfig
     */
    private fun buildSpaceExtraConfig(areaCode: String, spaceExtraConfigs: List<SpaceExtraInfo>?): HosAppSpaceReplaceConfig {
        Logger.d(TAG, "getHosAdAppConfigs areaCode=$areaCode spaceExtraConfig=$spaceExtraConfigs")
        var spaceReplaceConfig: HosAppSpaceReplacePackageConfig? = null
        var requestInterval: Long? = null
        // Keys other than the two recognised ones are ignored. If a key repeats, the last value
        // wins. When neither key is present, both fields of the result are null.
        spaceExtraConfigs?.forEach {
            if (it.configKey == "resourceLibReplacePackageConfig") {
                spaceReplaceConfig = HosAppSpaceReplacePackageConfig.parse(it.configValue)
            } else if (it.configKey == "resourceLibRequestInterval") {
                requestInterval = NumberUtils.toLongSafely(it.configValue)
            }
        }
        val hosAppSpaceReplaceConfig = HosAppSpaceReplaceConfig(spaceReplaceConfig, requestInterval)
        Logger.d(TAG, "getHosAdAppConfigs areaCode=$areaCode HosAppSpaceReplaceConfig=$hosAppSpaceReplaceConfig")
        return hosAppSpaceReplaceConfig
    }


    /**
     * 分发广告资源结果
     *
     * @param requestId        the request id
     * @param requestType      the request type
     * @param hasHosAdSpaceMap the has hos ad space map
     */
    private fun dispatchResult(requestId: String, requestType: String, hasHosAdSpaceMap: Map<String, HosAdSpaceData>?) {
        // The entry can be gone when a later call of the same type cleared it; then the result
        // only reaches the coroutine that started the load.
        val request = requestCache[requestId]
        if (request != null) {
            val readyTasks = mutableListOf<ResultCallback>()
            // The lock is the same one attachToPendingRequest takes on the entry. A concurrent
            // caller therefore either sees the cached result or is already in requestTasks when
            // they are drained, and is not missed.
            synchronized(request) {
                val cache = request.cache ?: ConcurrentHashMap<String, HosAdContentResult>().also { newCache ->
                    request.cache = newCache
                }
                // A failed load is cached too, as a result of null. Later callers with the same id
                // and type get null at once, without a new load.
                cache[requestType] = HosAdContentResult(true, hasHosAdSpaceMap)
                request.requestTasks.forEach {
                    if (it.requestType == requestType) {
                        readyTasks.add(it)
                    }
                }
                // Matching callbacks are removed while the lock is held, so none is run twice.
                // They are then run outside the lock.
                request.requestTasks.removeAll(readyTasks.toSet())
            }
            Logger.d("$TAG dispatchHosAdResource requestType=$requestType taskSize=${readyTasks.size}")
            readyTasks.forEach {
                it.onResult(hasHosAdSpaceMap)
            }
        } else {
            Logger.d("$TAG dispatchHosAdResource null with requestType=$requestType")
        }
    }

    /**
     * 获取配置的广告索引值
     * @param areaInfo 当前区域
     * @return Map<@AdSpaceCode, @AdIndex>
     */
    private fun getAdIndexConfig2X2(areaInfo: AreaInfo): MutableMap<String, Int> {
        val adIndexConfigMap = mutableMapOf<String, Int>()
        // Spaces without a code, without the 2X2 config key, with a config whose layoutType is not
        // "2X2", or with an empty index list add nothing to the map.
        areaInfo.spaceInfos.orEmpty().forEach { spaceInfo ->
            val spaceCode = spaceInfo.spaceCode ?: return@forEach
            //读取2x2的广告索引配置
            val personalizedConfig = spaceInfo.spaceExtraConfig?.find { it.configKey == "resourcelib_classify_folders_ad_index_config_2X2" }
                ?.configValue
            //仅使用2X2布局的配置
            val folderAdIndexConfig = HosFolderAdIndexConfig.parse(personalizedConfig)
            val adIndexList = if (folderAdIndexConfig?.layoutType == "2X2") {
                folderAdIndexConfig.adIndexList
            } else {
                return@forEach
            }
            //在2x2的模型中去一个索引值即可
            val firstAdIndex = adIndexList?.getOrNull(0) ?: return@forEach
            // Only the first index is kept. Example: an adIndexList of [4, 7] maps the space code
            // to 4.
            adIndexConfigMap[spaceCode] = firstAdIndex
        }
        Logger.d(TAG, "getAdIndexConfig2X2 adIndexConfigMap=$adIndexConfigMap")
        return adIndexConfigMap
    }


    /**
     * 根据从远端返回还是不从远端返回计算广告的位置
     * @param locIndex 根据从远端返回还是不从远端返回计算广告的位置
     * @param areaCode 区域代码
     */
    private fun getHosAdLocation(locIndex: Int?, areaCode: String): Int? {
        // Area "100" caps at POSTION_FOR_SINGLE_AREA. Every other area caps at columnCount times
        // spanSize from SpanConfig.
        val maxFolderAppCount = if (areaCode == "100") POSTION_FOR_SINGLE_AREA else SpanConfig.columnCount * SpanConfig.spanSize
        Logger.d("$TAG getHosAdLocation maxFolderAppCount=$maxFolderAppCount, location=$locIndex")
        // An index below the cap is kept as it is; any other index becomes cap minus 1; a null
        // index stays null.
        return locIndex?.let { if (it < maxFolderAppCount) it else maxFolderAppCount - 1 }
    }

    /**
     * 构造广告资源请求
     *
     * @param requestType  the request type
     * @param specInfos    the spec info list
     * @return the resource request
     */
    private fun buildResourceRequest(requestType: String, specInfos: List<HosAdSpaceInfo>): HosAdRequestInfo {
        // A new id is taken on each call and also put into the Bundle under "reqId". Personalized
        // ads and personalized recommendations are both turned on.
        val requestId = HosGlobal.getRequestId()
        val bundle = Bundle()
        bundle.putString("reqId", requestId)
        val param = ResourceReqParam.Builder()
            .setPersonalizedAd(true)
            .setPersonalizedRecommend(true)
            .setExtraData(bundle)
            .build()
        return HosAdRequestInfo(requestType, requestId, param, specInfos)
    }


    /**
     * 添加待处理的任务，在给定Coroutines中进行任务结果分发
     * @param requestId       the request id
     * @param requestType     the request type
     * @param continuation    the continuation
     */
    private fun attachToPendingRequest(requestId: String, requestType: String, continuation: CancellableContinuation<Map<String, HosAdSpaceData>?>): Boolean {
        // No entry means no load has been started under this id, so the caller starts one.
        val requestRecord = requestCache[requestId] ?: return false
        synchronized(requestRecord) {
            val cachedValue = requestRecord.cache
            // A result cached for this exact type answers the caller at once. It returns true even
            // if the coroutine was already cancelled, so no load starts.
            if (cachedValue != null) {
                val cached = cachedValue[requestType]
                if (cached != null) {
                    //包含缓存结果，直接返回回调
                    if (continuation.isActive) {
                        Logger.d(TAG, "hasSameRequest onLoadedResult requestType=$requestType, result=%s", cached)
                        continuation.resume(cached.result)
                    } else {
                        Logger.i("$TAG hasSameRequest coroutine exception with listener1")
                    }
                    return true
                }
            }
            // Without a cached result, a callback is queued for this type. It resumes only when
            // dispatchResult runs for the same id and the same type.
            requestRecord.requestTasks.add(object : ResultCallback {
                override val requestType: String = requestType
                override fun onResult(result: Map<String, HosAdSpaceData>?) {
                    Logger.d(TAG, "hasSameRequest onLoadedResult requestType=$requestType, result=%s", result)
                    if (continuation.isActive) {
                        continuation.resume(result)
                    } else {
                        Logger.i("$TAG hasSameRequest coroutine exception with listener")
                    }
                }
            })
        }
        // The size is read after the lock is released and is used only for the log.
        val size = requestRecord.requestTasks.size
        Logger.d("$TAG getHosAdResources: $requestId, $requestType has requested,taskSize=$size")
        return true
    }


    /**
     * 在ad 刷新广告位时特殊逻辑：： 首先检查ManagerCache中是否是否存在对应的广告配置文件
     * @param areaCodes 区域编码
     */
    private fun isCacheContainFolderAdConfig(areaCodes: List<String>): Boolean {
        Logger.d(TAG, "isCacheContainFolderAdConfig areaCodes=$areaCodes")
        // On a 2X2 layout, the check is true as soon as any requested area has a non-empty list of
        // values under the 2X2 index key.
        if (DeviceLayoutHelper.isTwoByTwoLayout()) {
            areaCodes.forEach { areaCode ->
                val configList = configRepository.findValues(areaCode, "resourcelib_classify_folders_ad_index_config_2X2")
                Logger.d(TAG, "isCacheContainFolderAdConfig areaCode=$areaCode configList=%s", configList)
                if (configList.isNotEmpty()) {
                    return true
                }
            }
            return false
        }
        // On other layouts the check reads the stored ad config. A non-AreaListCache result gives
        // false.
        val areaListCache: AreaListCache = configRepository.getAdConfig() as? AreaListCache ?: return false
        val areaInfoGroup = areaListCache.areaList?.groupBy { it.areaCode }
        Logger.d(TAG, "isCacheContainFolderAdConfig areaInfoGroup=%s", areaInfoGroup)
        areaCodes.forEach { areaCode ->
            val areaInfos: List<AreaInfo>? = areaInfoGroup?.get(areaCode)
            // An area counts when any of its spaces has both a space code and a locIndex. An empty
            // areaCodes list gives false on either layout.
            val isContain = areaInfos?.any { areaInfo ->
                areaInfo.spaceInfos?.any { spaceInfo -> spaceInfo.spaceCode != null && spaceInfo.locInfo?.locIndex != null } == true
            } == true
            if (isContain) {
                return true
            }
        }
        return false
    }

    /**
     * hos 广告更新缓存
     * @param requestId 请求ID用于后续更新缓存
     * @param requestType  请求类型
     * @param specInfoList  广告空间列表
     * @param code 请求状态，200为成功
     * @param resourceModels 广告具体内容
     */
    private fun updateHosResourcesCache(requestId: String,
                                        requestType: String,
                                        trackId: String,
                                        specInfoList: List<HosAdSpaceInfo>,
                                        code: Int,
                                        resourceModels: List<GroupResourceModel>,
                                        requestCreateTime: Long): Map<String, HosAdSpaceData>? {
        // Elapsed time since the load started, used only for the log.
        val requestInterval = System.currentTimeMillis() - requestCreateTime
        Logger.i(TAG, "updateHosResourcesCache code=$code, id=$requestId type=$requestType interval=$requestInterval size=${resourceModels.size} specInfoList=%s", specInfoList)
        // Any code other than 200 counts as failure. A failure is tracked for each requested space
        // and dispatched as null. report is not called on this path.
        if (code != 200) {
            specInfoList.forEach { spec ->
                BusinessTrackUtil.instance.trackRequestFailed(trackId, spec.spaceCode, code, 0)
            }
            dispatchResult(requestId, requestType, null)
            return null
        }
        //请求成功
        val resourceListMap: MutableMap<String, HosAdSpaceData> = LinkedHashMap<String, HosAdSpaceData>()
        val equalsAreaCodeSpec: MutableMap<String, MutableList<HosAdSpaceInfo>> = mutableMapOf()
        // Specs are grouped by area code, in the order of their first appearance.
        specInfoList.forEach { info ->
            equalsAreaCodeSpec.getOrPut(info.areaCode) { mutableListOf() }.add(info)
        }
        //区域编码
        equalsAreaCodeSpec.forEach { (areaCode, specList) -> //相同空间
            //准备广告空间列表
            val sameAreaCodeModelList: List<GroupResourceModel> = resourceModels.filter { resource -> specList.any { space -> space.spaceCode == resource.spaceCode } }
            //按空间编码分组
            val spaceIdSpaceDataList = mutableMapOf<String, MutableList<GroupResourceModel>>()
            // Within an area, only resources whose spaceCode matches one of that area's specs are
            // kept, grouped by spaceCode. Example: specs (A1,s1), (A1,s2), (A2,s3) and resources
            // s1, s1, s3, s9 give A1 {s1: 2 models} and A2 {s3: 1 model}, and s9 is left out. An
            // area whose specs matched no resource still gets an entry, with an empty map.
            sameAreaCodeModelList.forEach { model ->
                spaceIdSpaceDataList.getOrPut(model.spaceCode ?: "") { mutableListOf() }.add(model)
            }
            //key :spaceCode, value:广告内容上
            resourceListMap[areaCode] = HosAdSpaceData(trackId, code, areaCode, spaceIdSpaceDataList)
        }
        // Every returned resource is tracked, including those that matched no requested space.
        resourceModels.forEach { model ->
            BusinessTrackUtil.instance.trackAdRequestResult(trackId, model.spaceCode, model.resources, 0)
        }
        //缓存最新的数据
        report(requestType, resourceListMap)
        Logger.i(TAG, "updateHosResourcesCache resourceListMap=%s", resourceListMap)
        dispatchResult(requestId, requestType, resourceListMap)
        return resourceListMap
    }

    /**
     * The type Request entry.
     *
     * @property requestType the request type
     * @property cache       the hos ad resource cache
     * @property requestTasks the has request listener
     */
    inner class RequestEntry(val requestType: String, var cache: ConcurrentHashMap<String, HosAdContentResult>? = null, val requestTasks: CopyOnWriteArrayList<ResultCallback> = CopyOnWriteArrayList()) {

    }

    /**
     * The shown code constructs this only with hasResult true. result is null for a failed load.
     */
    data class HosAdContentResult(val hasResult: Boolean, val result: Map<String, HosAdSpaceData>?)


    /**
     * The interface Result callback.
     */
    interface ResultCallback {

        /**
         * 请求类型
         * 详情见[RequestEntry.requestType]
         */
        val requestType: String

        /**
         * 请求结果分发
         * @param result 详情见[RequestEntry.cache]
         */
        fun onResult(result: Map<String, HosAdSpaceData>?)
    }

    /** ***********************************************************************************************************************************************************
     * 以下方法委托给dispatcherRepository处理
     * **************************************************************************************************************************************************************/

    override fun onResult2(listener: FolderConfigSource) {
        dispatcherRepository.onResult2(listener)
    }

    /**
     * Called from getHosAdAppDetails with an empty map for an empty space list, and from
     * updateHosResourcesCache with the per-area map after a successful load.
     */
    override fun report(requestType: String, adContent: Map<String, HosAdSpaceData>?) {
        dispatcherRepository.report(requestType, adContent)
    }

    override fun onFailure(listener: FolderConfigSource) {
        dispatcherRepository.onFailure(listener)
    }

    override fun getFolderIds(): List<String> {
        return dispatcherRepository.getFolderIds()
    }

    /**
     * Passed through as given; nothing here checks or keeps the config data.
     */
    override fun updateFolderHosBGroupConfigs(folderType: String, uniqueId: String, configData: List<AppGroupConfigData>?) {
        dispatcherRepository.updateFolderHosBGroupConfigs(folderType, uniqueId, configData)
    }

    override fun updateFolderHosConfigs(uniqueId: String, configData: Map<String, List<HosAppConfigData>>?) {
        dispatcherRepository.updateFolderHosConfigs(uniqueId, configData)
    }

    /**
     * Passed through as given, like the other folder config updates.
     */
    override fun updateHotFolderConfig(uniqueId: String, configData: List<ConfigItem2>?) {
        dispatcherRepository.updateHotFolderConfig(uniqueId, configData)
    }
}

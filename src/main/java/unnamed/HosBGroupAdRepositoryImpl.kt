/*
 * Loads ad-space configuration and ad resources for an area code. getHosAdAppConfig refreshes
 * config through the repository, picks the requested area from the returned AreaListCache and
 * turns each space into AppGroupConfigData with layout-specific folder-ad settings and a request
 * interval. getHosAdResources turns the listener-based GroupResourceLoader into a suspend call and
 * resumes with the per-area map that updateHosResourcesCache builds from either callback.
 * SearchCallback calls not overridden here go to the dispatcher repository.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.magiclibrary.appconfig.data.hos.SpaceExtraInfo
import com.hihonor.magiclibrary.appmanager.domain.model.hos.HosAppBGroupFoldersAdConfig
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.HttpURLConnection

/**
 * Methods of SearchCallback not overridden here are forwarded to the dispatcher repository.
 */
class HosBGroupAdRepositoryImpl(
    private val hosAdDispatcherRepositoryImpl: HosAdDispatcherRepositoryImpl
) : HosBGroupAdRepository2, SearchCallback by hosAdDispatcherRepositoryImpl {

    /**
     * Resolved from the LibraryConfigManager singleton on first use, so constructing this
     * repository does not touch that manager.
     */
    private val configRepository: AdConfigProvider by lazy {
        LibraryConfigManager.getInstance().libraryHosConfigRepository
    }

    /**
     * Reduces a space's extra entries to folder-ad config plus request interval. Only the folder
     * key for the current layout is parsed (the _2x2 key on a two-by-two layout, the plain key
     * otherwise), and a later duplicate key overwrites an earlier one. Unknown keys are ignored; a
     * null or empty list leaves both fields null.
     */
    @SuppressLint("MoshiDetector")
    private fun buildHosAppSpaceReplaceConfig(
        areaCode: String,
        spaceExtraConfig: List<SpaceExtraInfo>?
    ): HosAppBGroupSpaceConfig {
        Logger.d(TAG, "buildHosAppSpaceReplaceConfig areaCode=$areaCode spaceExtraConfig=%s", spaceExtraConfig)
        var folderConfig: HosAppBGroupFoldersAdConfig? = null
        var adRequestInterval: Long? = null
        spaceExtraConfig?.forEach { config ->
            when {
                config.configKey == "resourceLib_classifyFolders_ad_config_2x2"
                        && DeviceLayoutHelper.isTwoByTwoLayout() -> {
                    Logger.d(TAG, "buildHosAppSpaceReplaceConfig 2x2 layout get config")
                    folderConfig = HosAppBGroupFoldersAdConfig.fromJson(config.configValue)
                }
                config.configKey == "resourceLib_classifyFolders_ad_config"
                        && !DeviceLayoutHelper.isTwoByTwoLayout() -> {
                    Logger.d(TAG, "buildHosAppSpaceReplaceConfig 3x3 layout get config")
                    folderConfig = HosAppBGroupFoldersAdConfig.fromJson(config.configValue)
                }
                config.configKey == "resourceLibRequestInterval" -> {
                    // A repeated interval key overwrites the earlier value; parsing goes through
                    // NumberUtils.toLongSafely rather than a plain toLong.
                    adRequestInterval = NumberUtils.toLongSafely(config.configValue)
                }
            }
        }
        val hosAppBGroupSpaceConfig = HosAppBGroupSpaceConfig(folderConfig, adRequestInterval)
        Logger.d(
            TAG,
            "buildHosAppSpaceReplaceConfig areaCode=$areaCode requestInterval=$adRequestInterval " +
                    "HosAppBGroupSpaceConfig=$hosAppBGroupSpaceConfig"
        )
        return hosAppBGroupSpaceConfig
    }

    /**
     * Refreshes the config, then maps the matching area's spaces. Returns null when the refresh
     * result is not an AreaListCache or holds no area with this code; only the first matching area
     * is used.
     */
    override suspend fun getHosAdAppConfig(
        areaCode: String,
        from: String?,
        forceUpdate: Boolean,
    ): List<AppGroupConfigData>? {
        Logger.i(TAG, "getHosAdAppConfig areaCode=$areaCode from=$from")
        // Callers tagged with the initialize-folder-UI marker ignore forceUpdate: if the cache
        // already holds folder-ad config for the current layout a plain update runs, otherwise the
        // update is driven by folder layout. Every other caller passes forceUpdate through.
        val result = if (from != null && from.contains("post_local_from_tag_initialize_folder_ui_update")) {
            val cacheContainFolderAdConfig = isCacheContainFolderAdConfig(areaCode)
            Logger.d(TAG, "getHosAdAppConfig isCacheContainFolderAdConfig=$cacheContainFolderAdConfig")
            if (cacheContainFolderAdConfig) {
                configRepository.doUpdateAdConfig()
            } else {
                configRepository.doUpdateAdConfigByFolderLayout(true)
            }
        } else {
            configRepository.doUpdateAdConfig(forceUpdate)
        }
        Logger.d(TAG, "getHosAdAppConfig->result=%s", result)
        return (result as? AreaListCache)?.areaList?.find { it.areaCode == areaCode }?.spaceInfos?.mapNotNull {
            // Spaces without a space code are dropped, so three spaces with one code missing give
            // a list of two entries.
            val spaceCode = it.spaceCode ?: return@mapNotNull null
            val hostAppConfig =
                buildHosAppSpaceReplaceConfig(areaCode, it.spaceExtraConfig)
            AppGroupConfigData(
                spaceInfo = HosAdSpaceInfo(
                    areaCode = areaCode,
                    spaceCode = spaceCode,
                    spaceName = it.spaceName
                ),
                spaceConfig = hostAppConfig
            )
        }
    }

    /**
     * Checks the same layout-specific key that buildHosAppSpaceReplaceConfig reads, so the two key
     * choices must stay in step. An empty lookup result or a null first value counts as absent.
     */
    private fun isCacheContainFolderAdConfig(areaCode: String): Boolean {
        val cacheConfig = if (DeviceLayoutHelper.isTwoByTwoLayout()) {
            configRepository.findValues(areaCode, "resourceLib_classifyFolders_ad_config_2x2")
        } else {
            configRepository.findValues(areaCode, "resourceLib_classifyFolders_ad_config")
        }
        Logger.d(TAG, "isCacheContainFolderAdConfig areaCode=$areaCode cacheConfig=%s", cacheConfig)
        return cacheConfig.getOrNull(0) != null
    }

    override suspend fun getHosAdResources(
        requestId: String,
        requestType: String,
        from: String,
        specInfoList: List<HosAdSpaceInfo>,
    ): Map<String, HosAdSpaceData>? {
        Logger.i(TAG, "getHosAdResources from=$from requestId:$requestId, type=$requestType specInfoList=%s", specInfoList)
        // No spaces means no loader request and no tracking; the caller just gets null.
        if (specInfoList.isEmpty()) return null
        // Suspends until one loader callback fires. Each callback resumes only while the coroutine
        // is still active; after cancellation the result is still computed and tracked but dropped
        // with a log line.
        return suspendCancellableCoroutine { continuation ->
            val requestTime = System.currentTimeMillis()
            val request = createResourceRequest(requestType, specInfoList)
            // Tracking keys on the loader's generated request id, not the caller's requestId,
            // which only ends up inside HosAdSpaceData.
            BusinessTrackUtil.trackRequestSpaces(request.requestId, specInfoList.map { it.spaceCode }, 0)

            val resourceLoader: GroupResourceLoader =
                com.hihonor.hos.api.operation.GroupResourceLoader.Builder()
                    .setResourceLoadedListener(object : GroupResourceLoadedListener {
                        // A successful load is recorded as HTTP 200, which is what lets
                        // updateHosResourcesCache build the map.
                        override fun onResourceLoaded(resourceList: MutableList<GroupResourceModel>) {
                            val updateHosResourcesCache = updateHosResourcesCache(
                                UpdateHosResourcesParam(
                                    requestId = requestId,
                                    requestType = requestType,
                                    uniqueId = request.requestId,
                                    specInfoList = specInfoList,
                                    code = HttpURLConnection.HTTP_OK,
                                    resourceList = resourceList,
                                    requestTime = requestTime,
                                )
                            )
                            if (continuation.isActive) {
                                continuation.resumeSafely(updateHosResourcesCache)
                            } else {
                                Logger.i(TAG, "getHosAdResources coroutine exception with onResourceLoaded")
                            }
                        }

                        // Failure passes the loader's code and no resources;
                        // updateHosResourcesCache returns null for any code other than 200.
                        override fun onResourceFailed(code: Int) {
                            val updateHosResourcesCache = updateHosResourcesCache(
                                UpdateHosResourcesParam(
                                    requestId = requestId,
                                    requestType = requestType,
                                    uniqueId = request.requestId,
                                    specInfoList = specInfoList,
                                    code = code,
                                    resourceList = emptyList(),
                                    requestTime = requestTime,
                                )
                            )
                            if (continuation.isActive) {
                                continuation.resumeSafely(updateHosResourcesCache)
                            } else {
                                Logger.i(TAG, "getHosAdResources coroutine exception with onResourceFailed")
                            }
                        }
                    })
                    .build(request.boothInfoList())
            Logger.i(TAG, "getHosAdResources start withType=$requestType, request=%s", request)
            resourceLoader.loadResource(request.param)
        }
    }

    /**
     * Wraps a fresh HosGlobal id, also copied into the extras under reqId, with parameters
     * enabling personalized ads and recommendations. The requestType is stored as the request's
     * areaCode.
     */
    private fun createResourceRequest(
        requestType: String,
        specInfoList: List<HosAdSpaceInfo>
    ): HosAdRequestInfo {
        val requestId = HosGlobal.getRequestId()
        val extraData = Bundle().apply {
            putString("reqId", requestId)
        }
        val reqParam: ResourceReqParam = ResourceReqParam.Builder()
            .setPersonalizedAd(true)
            .setPersonalizedRecommend(true)
            .setExtraData(extraData)
            .build()
        return HosAdRequestInfo(
            areaCode = requestType,
            requestId = requestId,
            param = reqParam,
            specInfoList = specInfoList
        )
    }

    /**
     * On a non-200 code, records a failure per requested space and returns null. Otherwise groups
     * requested spaces by area and keeps, per area, the resources whose space code belongs to it,
     * keyed by space code. Example: A1 in area X, B1 in area Y, resources for A1 and C9 give X
     * mapped to A1's resources, Y to an empty map; C9 appears nowhere.
     */
    private fun updateHosResourcesCache(param: UpdateHosResourcesParam): Map<String, HosAdSpaceData>? {
        val interval = System.currentTimeMillis() - param.requestTime
        Logger.i(
            TAG,
            "updateHosResourcesCache code=${param.code}, uniqueId=${param.uniqueId}" +
                    " requestType=${param.requestType} interval=$interval size=${param.resourceList.size}" +
                    " specInfoList=%s", param.specInfoList
        )
        if (param.code != HttpURLConnection.HTTP_OK) {
            param.specInfoList.forEach {
                BusinessTrackUtil.trackRequestFailed(param.uniqueId, it.spaceCode, param.code, 0)
            }
            return null
        }
        val resourceListMap = param.specInfoList
            .groupBy { adSpaceInfo -> adSpaceInfo.areaCode }.mapValues { (key, value) ->
                val resourceList = param.resourceList.filter {
                    value.find { adSpaceInfo -> adSpaceInfo.spaceCode == it.spaceCode } != null
                }

                val data = resourceList
                    .groupBy { resourceModel -> resourceModel.spaceCode.orEmpty() }
                HosAdSpaceData(
                    requestId = param.requestId,
                    code = param.code,
                    areaCode = key,
                    resourceListMap = data,
                )
            }

        // Every returned resource model is tracked, including ones whose space code matched no
        // requested space.
        param.resourceList.forEach {
            BusinessTrackUtil.trackAdRequestResult(param.uniqueId, it.spaceCode, it.resources, 0)
        }
        Logger.i(TAG, "updateHosResourcesCache resourceListMap=%s", resourceListMap)
        return resourceListMap
    }

    companion object {
        private const val TAG = "HosBGroupAdRepositoryImpl"
    }
}

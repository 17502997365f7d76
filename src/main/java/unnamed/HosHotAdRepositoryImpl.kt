/*
 * Loads hot-folder ad data and forwards the rest of its interface work. Seven overrides, from
 * updateFolderHosConfigs to updateHotFolderConfig, pass their calls unchanged to
 * hosAdDispatcherRepositoryImpl. loadGrouped turns the callback-based GroupResourceLoader into a
 * suspending call. buildResourceRequest creates the request and its id, tracking is sent, and
 * either callback goes through updateHosResourcesCache, whose map keyed by area code, or null on
 * failure, resumes the caller. loadList refreshes the library ad config and converts the spaces of
 * one area into ConfigItem2 entries with a maximum count and a query interval.
 */
package unnamed

import android.os.Bundle
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.hos.api.operation.GroupResourceLoader
import com.hihonor.hos.api.operation.ResourceReqParam
import com.hihonor.hos.api.operation.model.GroupResourceModel
import com.hihonor.magiclibrary.appconfig.data.hos.AreaListCache
import com.hihonor.magiclibrary.appconfig.data.hos.SpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class HosHotAdRepositoryImpl(
    private val hosAdDispatcherRepositoryImpl: HosAdDispatcherRepositoryImpl,
) : SearchCallback, CardDataSource3 {


    override fun updateFolderHosConfigs(uniqueId: String, value: Map<String, List<HosAppConfigData>>?) {
        hosAdDispatcherRepositoryImpl.updateFolderHosConfigs(uniqueId, value)
    }

    override fun getFolderIds(): List<String> {
        return hosAdDispatcherRepositoryImpl.getFolderIds()
    }

    override fun onFailure(listener: FolderConfigSource) {
        hosAdDispatcherRepositoryImpl.onFailure(listener)
    }

    override fun updateFolderHosBGroupConfigs(
        folderType: String,
        uniqueId: String,
        configs: List<AppGroupConfigData>?,
    ) {
        hosAdDispatcherRepositoryImpl.updateFolderHosBGroupConfigs(folderType, uniqueId, configs)
    }

    override fun onResult2(listener: FolderConfigSource) {
        hosAdDispatcherRepositoryImpl.onResult2(listener)
    }

    override fun report(
        requestType: String,
        map: Map<String, HosAdSpaceData>?,
    ) {
        hosAdDispatcherRepositoryImpl.report(requestType, map)
    }

    override fun updateHotFolderConfig(uniqueId: String, data: List<ConfigItem2>?) {
        hosAdDispatcherRepositoryImpl.updateHotFolderConfig(uniqueId, data)
    }

    /**
     * Suspends until the loader reports success or failure; an empty spaceList resumes with null
     * at once, with no request id, tracking or load.
     */
    override suspend fun loadGrouped(
        requestType: String,
        spaceList: List<HosAdSpaceInfo>,
    ): Map<String, HosHotFolderAdResourcesData>? {
        return suspendCancellableCoroutine { continuation ->
            if (spaceList.isEmpty()) {
                if (continuation.isActive) {
                    continuation.resume(null)
                }
                return@suspendCancellableCoroutine
            }

            // The start time is passed to both callbacks so updateHosResourcesCache can log how
            // long the request took.
            val reqStartTime = System.currentTimeMillis()

            val requestInfo = buildResourceRequest(requestType, spaceList)

            // QueryData接口请求埋点
            val adId = requestInfo.requestId
            // The requested space codes are tracked under the same request id that the callbacks
            // later report against.
            BusinessTrackUtil.instance.trackRequestSpaces(adId,spaceList.map { it.spaceCode }, 0)

            // 回调
            val resourceCallback = object : GroupResourceLoadedListener {
                override fun onResourceLoaded(resourceList: List<GroupResourceModel>) {
                    // Success is passed as result code 200, the only code updateHosResourcesCache
                    // treats as success.
                    val item = updateHosResourcesCache(
                        requestType, requestInfo.requestId, spaceList, 200, resourceList, reqStartTime
                    )
                    // If the coroutine was cancelled, tracking and map building have already run;
                    // only the result is dropped and logged.
                    if (continuation.isActive) {
                        continuation.resume(item)
                    } else {
                        Logger.i("HosHotAdRepositoryImpl getHosAdResources coroutine exception with onResourceLoaded")
                    }
                }

                override fun onResourceFailed(code: Int) {
                    // Failure passes the loader's code and an empty list, so any code other than
                    // 200 resumes with null and records one failure per requested space.
                    val item = updateHosResourcesCache(
                        requestType, requestInfo.requestId, spaceList, code, listOf(), reqStartTime
                    )
                    if (continuation.isActive) {
                        continuation.resume(item)
                    } else {
                        Logger.i("HosHotAdRepositoryImpl getHosAdResources coroutine exception with onResourceFailed")
                    }
                }
            }

            // 创建Loader
            val hosAdLoader = GroupResourceLoader.Builder().setResourceLoadedListener(resourceCallback)
                .build(requestInfo.boothInfoList())

            Logger.i(
                "HosHotAdRepositoryImpl",
                "getHosAdResources start withType=$requestType, request=%s",
                requestInfo
            )

            // 加载资源
            hosAdLoader.loadResource(requestInfo.param)
        }
    }

    /**
     * Records tracking for the outcome. On success, it builds a map from area code to
     * HosHotFolderAdResourcesData that holds that area's resources grouped by space code.
     */
    private fun updateHosResourcesCache(
        requestType: String,
        adId: String,
        adSpaceList: List<HosAdSpaceInfo>,
        resultCode: Int,
        loadedResourceList: List<GroupResourceModel>,
        reqStartTime: Long,
    ): Map<String, HosHotFolderAdResourcesData>? {
        // cost is the milliseconds since the request was built and is only logged.
        val cost = System.currentTimeMillis() - reqStartTime
        Logger.i(
            "HosHotAdRepositoryImpl",
            "updateHosResourcesCache code=$resultCode, id=$requestType " +
                "interval=$cost" + "business resource size=${loadedResourceList.size} " +
                "specInfoList=%s",
            adSpaceList
        )
        if (resultCode != 200) {
            // QueryData失败上报
            adSpaceList.forEach {
                BusinessTrackUtil.instance.trackRequestFailed(adId, it.spaceCode, resultCode, 0)
            }
            return null
        }
        // QueryData结果上报
        loadedResourceList.forEach {
            BusinessTrackUtil.instance.trackAdRequestResult(adId, it.spaceCode, it.resources, 0)
        }
        val requestResultMap = mutableMapOf<String, HosHotFolderAdResourcesData>()
        val groupedSpaceList = mutableMapOf<String, MutableList<HosAdSpaceInfo>>()
        // Example: spaces A1 and A2 in area X and B1 in area Y, with resources r1 and r2 for A1
        // and r3 for B1, give {X: {A1: [r1, r2]}, Y: {B1: [r3]}}; resources whose space code
        // matches no requested space are dropped.
        adSpaceList.forEach {
            val areaList = groupedSpaceList.getOrPut(it.areaCode) { mutableListOf() }
            areaList.add(it)
        }
        groupedSpaceList.forEach {
            val spaceList = it.value
            val resList = loadedResourceList.filter { res ->
                spaceList.any { s -> res.spaceCode == s.spaceCode }
            }
            var hotFolderResList = mutableMapOf<String, MutableList<GroupResourceModel>>()
            resList.forEach { res ->
                val spaceList = hotFolderResList.getOrPut(res.spaceCode ?: "") {
                    mutableListOf()
                }
                spaceList.add(res)
            }
            // Every requested area gets an entry, even one whose resource map is empty.
            requestResultMap[it.key] = HosHotFolderAdResourcesData(adId, it.key, hotFolderResList)
        }
        return requestResultMap
    }

    private fun buildResourceRequest(requestType: String, spaceList: List<HosAdSpaceInfo>): HosAdRequestInfo {
        // Each call draws a fresh request id and sends it in the extra data under "reqId";
        // personalized ads and personalized recommendations are both enabled.
        val reqId = HosGlobal.getRequestId()
        val bundle = Bundle()
        bundle.putString("reqId", reqId)
        val param = ResourceReqParam.Builder()
            .setPersonalizedAd(true)
            .setPersonalizedRecommend(true)
            .setExtraData(bundle)
            .build()
        return HosAdRequestInfo(requestType, reqId, param, spaceList)
    }


    override suspend fun loadList(areaCode: String): List<ConfigItem2>? {
        val configRepository = LibraryConfigManager.instance.libraryHosConfigRepository
        val result = configRepository.doUpdateAdConfig()
        Logger.d("HosHotAdRepositoryImpl", "getHosAdAppConfig->result=%s", result)
        // Returns null when the updated config is not an AreaListCache, no area matches areaCode,
        // or that area has no space infos; spaces without a spaceCode are skipped.
        val areaList = (result as? AreaListCache)?.areaList ?: return null
        val areaInfo = areaList.firstOrNull {
            it.areaCode == areaCode
        } ?: return null
        Logger.d("HosHotAdRepositoryImpl", "getHosHotFolderConfig areaInfo=%s", areaInfo)
        val specInfoList = areaInfo.spaceInfos ?: return null
        val spaceList = specInfoList.mapNotNull {
            val spaceCode = it.spaceCode
            // showMaxCount is parsed as a double and then truncated by toInt, so a parsed 3.7
            // becomes 3.
            val maxCount = it.specInfo?.showMaxCount?.let { count -> NumberUtils.toDoubleSafely(count) }
            val queryInterval = getQueryDataInterval(it)
            Logger.d("HosHotAdRepositoryImpl getHosHotFolderConfig->spaceCode=$spaceCode, maxCount=$maxCount, interval=$queryInterval")
            spaceCode?.let { code ->
                ConfigItem2(HosAdSpaceInfo(areaCode, code, it.spaceName),maxCount?.toInt(), queryInterval)
            }
        }
        return spaceList
    }

    private fun getQueryDataInterval(spaceInfo: SpaceInfo): Long? {
        val configs = spaceInfo.spaceExtraConfig ?: return null
        // The first extra config with key resourcelib_space_query_data_interval wins; no configs
        // or no match gives null.
        for (config in configs) {
            if (config.configKey == "resourcelib_space_query_data_interval") {
                return NumberUtils.toLongSafely(config.configValue)
            }
        }
        return null
    }

    companion object
}

/*
 * Fetches ad resources for a list of space descriptors through a group resource loader and turns
 * its callback into a suspending result. queryCardMap builds a request with a freshly generated
 * request id and starts the loader. Either the success or the failure callback runs
 * updateHosResourcesCache, which tracks the outcome and groups the resources by area code and then
 * by space code, and then resumes the coroutine. getHosAdAppConfigs reads the area list from the
 * library config repository. It maps each coded space of the matching area to a config item
 * carrying an optional query interval taken from its extra config.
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

class ExpandFolderHosAdRepositoryImpl : CardDataSource2 {

    companion object {
        private const val TAG = "ExpandFolderHosAdRepositoryImpl"
    }

    /**
     * Suspends until one loader callback runs. Returns null for an empty spec list or any non-200
     * outcome, otherwise a map keyed by area code. No cancellation handler is registered here, so
     * a callback that arrives after cancellation only logs.
     */
    override suspend fun queryCardMap(
        requestId: String,
        specInfoList: List<HosAdSpaceInfo>
    ): Map<String, HosHotFolderAdResourcesData>? = suspendCancellableCoroutine { continuation ->

        if (specInfoList.isEmpty()) {
            // Resumes with null at once, before any request or tracking, when there is nothing to
            // query.
            if (continuation.isActive) {
                continuation.resume(null)
            }
            return@suspendCancellableCoroutine
        }

        // Captured before the request so the cache update can log the elapsed time; a start at
        // 1000 ms and a callback at 1350 ms log interval=350.
        val requestTime = System.currentTimeMillis()

        // The request carries a newly generated id separate from requestId; that id is used for
        // tracking, while requestId is copied into the result data.
        val adRequest = createAdRequest(requestId, specInfoList)
        Logger.d(TAG, "getRecommendAdResource adRequest=$adRequest")

        // 埋点
        BusinessTrackUtil.instance.trackRequestSpaces(adRequest.requestId, specInfoList.map { it.spaceCode }, 0)

        val loader = GroupResourceLoader.Builder()
            .setResourceLoadedListener(object : GroupResourceLoadedListener {
                override fun onResourceLoaded(resourceList: List<GroupResourceModel>) {
                    // The success path fixes the code at 200, so the cache update takes the
                    // tracking-and-grouping branch.
                    val resourceListMap = updateHosResourcesCache(HosResourcesParam(
                        requestId = requestId,
                        uniqueId = adRequest.requestId,
                        specInfoList = specInfoList,
                        code = 200,
                        resourceList = resourceList,
                        requestTime = requestTime
                    ))
                    // Resumes only while the continuation is active; otherwise the late result is
                    // dropped and only a log line remains.
                    if (continuation.isActive) {
                        continuation.resume(resourceListMap)
                    } else {
                        Logger.i("$TAG getRecommendAdResource coroutine exception with onResourceLoaded")
                    }
                }

                // The failure path passes the loader's code with an empty list; any code other
                // than 200 makes the update track one failure per space and return null.
                override fun onResourceFailed(code: Int) {
                    val resourceListMap = updateHosResourcesCache(HosResourcesParam(
                        requestId = requestId,
                        uniqueId = adRequest.requestId,
                        specInfoList = specInfoList,
                        code = code,
                        resourceList = listOf(),
                        requestTime = requestTime
                    ))
                    if (continuation.isActive) {
                        continuation.resume(resourceListMap)
                    } else {
                        Logger.i("$TAG getRecommendAdResource coroutine exception with onResourceFailed")
                    }
                }
            })
            .build(adRequest.spaceCodes.toMutableList())
        Logger.i(TAG, "getRecommendAdResource start request=%s", adRequest)
        // Starts loading with the personalized parameters; the coroutine stays suspended until one
        // of the two callbacks above runs.
        loader.loadResource(adRequest.param)
    }

    /**
     * Returns null when the config result is not an AreaListCache, when no area has requestId as
     * its area code, or when that area has no space list. Spaces with a null code are skipped, so
     * the list may be empty.
     */
    override suspend fun getHosAdAppConfigs(requestId: String): List<ConfigItem2>? {
        val libraryHosConfigRepo = LibraryConfigManager.instance.libraryHosConfigRepository
        val result = libraryHosConfigRepo.doUpdateAdConfig()

        Logger.d(TAG, "getHosAdAppConfigs->result=%s", result)
        val areaList = (result as? AreaListCache)?.areaList ?: return null
        val areaInfo = areaList.firstOrNull { it.areaCode == requestId } ?: return null
        val spaceInfos = areaInfo.spaceInfos ?: return null
        val list = mutableListOf<ConfigItem2>()
        for (spaceInfo in spaceInfos) {
            val spaceCode = spaceInfo.spaceCode
            // Null when the space has no interval entry; otherwise whatever
            // NumberUtils.toLongSafely makes of its value.
            val interval = getSpaceQueryInterval(spaceInfo)
            Logger.d("$TAG getHosHotFolderConfig->spaceCode=$spaceCode, interval=$interval")
            val item = spaceCode?.let {
                // Each item keeps requestId as its area code, so updateHosResourcesCache later
                // groups this space under that area.
                ConfigItem2(HosAdSpaceInfo(requestId, it, spaceInfo.spaceName), interval = interval)
            }
            if (item != null) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * The global request id goes into the extra bundle under reqId and is also returned as
     * AdRequest.requestId; personalized ads and personalized recommendation are both turned on.
     */
    private fun createAdRequest(requestID: String, specInfoList: List<HosAdSpaceInfo>): AdRequest {
        val uuid = HosGlobal.getRequestId()
        val bundle = Bundle().apply {
            putString("reqId", uuid)
        }
        val param = ResourceReqParam.Builder()
            .setPersonalizedAd(true) // 是否请求个性化广告
            .setPersonalizedRecommend(true) // 是否是个性化推荐广告
            .setExtraData(bundle)
            .build()

        return AdRequest(areaCode = requestID, requestId = uuid, param = param, specInfoList = specInfoList)
    }
    
    /**
     * Takes the first extra config entry keyed resourcelib_space_query_data_interval and parses
     * its value as a Long.
     */
    private fun getSpaceQueryInterval(spaceInfo: SpaceInfo): Long? {
        val spaceExtraConfig = spaceInfo.spaceExtraConfig
        return spaceExtraConfig?.firstOrNull { item ->
            item.configKey == "resourcelib_space_query_data_interval"
        }?.let { NumberUtils.toLongSafely(it.configValue) }
    }

    /**
     * 更新卡片信息
     */
    private fun updateHosResourcesCache(
        param: HosResourcesParam
    ): Map<String, HosHotFolderAdResourcesData>? {
        val code = param.code
        val uniqueId = param.uniqueId
        // Elapsed time from the request start to this callback, used only in the log line.
        val interval = System.currentTimeMillis() - param.requestTime
        val resourceList = param.resourceList
        Logger.i(
            TAG,
            "updateHosResourcesCache code=$code uniqueId=$uniqueId interval=$interval size=${resourceList.size} specInfoList=%s",
            param.specInfoList
        )
        // A non-200 code records one failure per requested space and yields null.
        if (code != 200) {
            for (hosAdSpaceInfo in param.specInfoList) {
                BusinessTrackUtil.instance.trackRequestFailed(uniqueId, hosAdSpaceInfo.spaceCode, code, 0)
            }
            return null
        }
        // Tracks every returned resource group under its own space code, including groups that
        // match no requested space.
        for (it in resourceList) {
            BusinessTrackUtil.instance.trackAdRequestResult(uniqueId, it.spaceCode, it.resources, 0)
        }

        val resourceListMap: MutableMap<String, HosHotFolderAdResourcesData> = LinkedHashMap()

        // Groups the requested spaces by area code in first-seen order; specs (A,s1), (B,s2),
        // (A,s3) give A to [s1,s3] and B to [s2].
        val areaListMap: LinkedHashMap<String, MutableList<HosAdSpaceInfo>> = LinkedHashMap()
        param.specInfoList.forEach { specInfo ->
            val areaCode = specInfo.areaCode
            val list = areaListMap.getOrPut(areaCode) { mutableListOf() }
            list.add(specInfo)
        }
        // For each area, keeps the loaded resources whose space code matches one of that area's
        // spaces, then groups them by space code, with null codes under the empty key. An area
        // with no matches still gets an entry whose map is empty.
        areaListMap.forEach { (areaCode, specInfoList) ->
            val cardResources = resourceList.filter { item ->
                specInfoList.any { specInfo ->
                    specInfo.spaceCode == item.spaceCode
                }
            }

            resourceListMap[areaCode] = HosHotFolderAdResourcesData(
                requestId = param.requestId,
                areaCode = areaCode,
                resourceListMap = cardResources.groupBy { it.spaceCode ?: "" }
            )
        }
        Logger.i(
            TAG,
            "updateHosResourcesCache resourceListMap size=${resourceListMap.size} resourceListMap=%s",
            resourceListMap
        )
        // Keyed by area code in insertion order; every requested area appears even when nothing
        // was loaded for it.
        return resourceListMap
    }
}

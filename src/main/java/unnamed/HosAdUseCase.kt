/*
 * Loads ad resources for folder spaces after a chain of checks: a non-blank id, a network
 * connection, ad business permission, refresh permission and the refresh interval. It picks folder
 * types from the slide source string and fetches their configs. It saves those configs back into
 * the repository and flattens them into space infos for the detail request. Callers get null only
 * when ad loading is disallowed, and an empty map on the other early exits.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils

class HosAdUseCase : AbstractRefreshGate() {

    companion object {
        private const val TAG = "HosAdUseCase"
    }

    private var logTag: String = TAG

    override fun getTag() = logTag

    lateinit var hosAdRepository: Provider5<HosAdConfigApi>
    internal lateinit var hosAdDispatchRepository: Provider5<SearchCallback>

    override suspend fun loadAdResourcesWithSlideIn(
        fromSlide: String,
        uniqueId: String,
        isIndexRequest: Boolean
    ): Map<String, HosAdSpaceData>? {
        Logger.d(
            "HosAdUseCase loadAdResourcesWithSlideIn from=" + fromSlide +
                    ", uniqueId=" + uniqueId
        )
        // A blank id returns an empty map, not null, so callers can tell it apart from the
        // disallowed case below.
        if (uniqueId.isBlank()) {
            Logger.e("HosAdUseCase loadAdResourcesWithSlideIn blank uniqueId")
            return emptyMap()
        }
        if (!NetworkUtils.isNetworkConnected(AppGlobals.getContext())) {
            Logger.e("HosAdUseCase", "isAllowedLoadHosAd false: disconnect network")
            return emptyMap()
        }
        // This is the only path that reports null and returns null.
        if (!AdBusinessHelper.isAllowedLoadHosAd("HosAdUseCase")) {
            hosAdDispatchRepository.get().report("HosAdAppRequest", null)
            return null
        }
        val isFromTagSuggestFolder =
            fromSlide.contains("post_local_from_tag_suggest_folder_ui_update")
        if (!AdBusinessHelper.canLoadAdWithRefresh("HosAdUseCase", isFromTagSuggestFolder)) {
            return emptyMap()
        }
        // This start time is later subtracted from adStartTime to give the ad return cost, but
        // only when the result is non-empty.
        LaunchTimingStats.slideStartTime = System.currentTimeMillis()

        var folders: List<String>
        // For example, with folder ids ["100", "200"], the suggest source gives ["100"], the
        // initialize source gives ["200"] and any other source gives both.
        if (isFromTagSuggestFolder) {
            folders = listOf("100")
        } else if (fromSlide.contains("post_local_from_tag_initialize_folder_ui_update")) {
            folders = getFolderTypeList().filter {
                it != "100"
            }
        } else {
            folders = getFolderTypeList()
        }

        Logger.d("HosAdUseCase", "loadAdResourcesWithSlideIn folderTypeList=%s", folders)

        val map = getHosConfig(folders, uniqueId, fromSlide)
        val spaceInfoList = buildSpaceInfoList(map)

        // The suggest-folder path uses a fixed exposure interval, while other paths take the
        // interval from the fetched config map.
        var refreshIntervalSeconds =
            if (isFromTagSuggestFolder) ExposureTimeUtils.refreshInterval
            else AdBusinessHelper.getMinRefreshIntervalFromMap(map, 1000L)
        var isAllowedRefreshTime = isAllowedRefreshTime(
            uniqueId,
            refreshIntervalSeconds,
            isIndexRequest
        )
        Logger.i("HosAdUseCase loadAdResourcesWithSlideIn isAllowedRefreshTime=" + isAllowedRefreshTime)
        // A denied refresh reports an empty map instead of null, which differs from the permission
        // failure above.
        if (!isAllowedRefreshTime) {
            hosAdDispatchRepository.get().report("HosAdAppRequest", emptyMap<String, HosAdSpaceData>())
            return emptyMap()
        }
        return hosAdRepository.get().getHosAdAppDetails(
            uniqueId,
            "HosAdAppRequest",
            fromSlide,
            spaceInfoList
        ).also {
                if (!it.isNullOrEmpty()) {
                    LaunchTimingStats.adStartTime = System.currentTimeMillis()
                    LaunchTimingStats.setAdReturnCost(
                        (LaunchTimingStats.adStartTime - LaunchTimingStats.slideStartTime).toString()
                    )
                }
            }
    }

    /**
     * Configs are saved only when the provided repository also implements SearchCallback;
     * otherwise this call has no effect.
     */
    fun updateHosConfigs(hosConfigMap: Map<String, List<HosAppConfigData>>, uuid: String) {
        val hosAdRepository = hosAdRepository.get()
        if (hosAdRepository is SearchCallback) {
            hosAdRepository.updateFolderHosConfigs(uuid, hosConfigMap)
        }
    }

    /**
     * Returns an empty list unless the repository is a SearchCallback, and no folders are then
     * requested by default.
     */
    fun getFolderTypeList(): List<String> {
        var folderTypeList: List<String> = emptyList()
        val hosAdRepository = hosAdRepository.get()
        if (hosAdRepository is SearchCallback) {
            folderTypeList = hosAdRepository.getFolderIds()
        }
        Logger.d("HosAdUseCase getFolderTypeList=$folderTypeList")
        return folderTypeList
    }

    private suspend fun getHosConfig(
        folderTypeList: List<String>,
        uniqueId: String,
        fromSlide: String
    ): Map<String, List<HosAppConfigData>> {
        // the second parameter keeps its default value
        val map = hosAdRepository.get().getHosAdAppConfigs(folderTypeList, area = fromSlide).orEmpty()
        Logger.d("HosAdUseCase getHosConfig=$map")
        // Fetching has a side effect: the configs are stored under uniqueId before any space infos
        // are built.
        updateHosConfigs(map, uniqueId)
        return map
    }

    private fun buildSpaceInfoList(map: Map<String, List<HosAppConfigData>>?): List<HosAdSpaceInfo> {
        if (map == null) return emptyList()
        val spaceInfoList = ArrayList<HosAdSpaceInfo>()
        for (list in map.values) {
            // Each config adds one spaceInfo, in the map's iteration order; null lists are
            // skipped.
            if (list == null) continue
            val infos = list.map { hosAppConfigData ->
                hosAppConfigData.spaceInfo
            }
            spaceInfoList.addAll(infos)
        }
        Logger.d("HosAdUseCase getSpaceInfoList size=" + spaceInfoList.size + ", content=" + spaceInfoList)
        return spaceInfoList
    }
}

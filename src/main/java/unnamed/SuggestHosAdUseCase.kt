/*
 * Loads ad resources for a folder slide-in only after a chain of gates: non-blank id, network, ad
 * permission, the refresh-link check and a per-id refresh interval. When every gate passes, it
 * fetches the ad config, hands it back to the repository, turns it into space infos and requests
 * the ads. Timing stats are stamped around the request. Both lazy repositories must be assigned
 * before any call.
 */
package unnamed

import dagger.Lazy
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils

class SuggestHosAdUseCase : AbstractRefreshGate() {

    private val tag = "SuggestHosAdUseCase"

    override fun getTag() = tag

    lateinit var hosBGroupAdRepository: Lazy<HosBGroupAdRepository2>

    internal lateinit var hosAdDispatchRepository: Lazy<SearchCallback>

    override suspend fun loadAdResourcesWithSlideIn(
        from: String,
        uniqueId: String,
        isFromFolder: Boolean,
    ): Map<String, HosAdSpaceData>? {
        Logger.d("$tag loadAdResourcesWithSlideIn from=$from, uniqueId=$uniqueId")
        if (uniqueId.isBlank()) {
            Logger.d("$tag loadAdResourcesWithSlideIn blank uniqueId")
            return emptyMap()
        }
        //检查网络状态（没网络时的处理）
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.getContext())) {
            Logger.d(tag, "isAllowedLoadHosAd false: disconnect network")
            return emptyMap()
        }
        if (!AdBusinessHelper.isAllowedLoadHosAd(tag)) {
            Logger.d(tag, "isAllowedLoadHosAd false: isAllowedLoadHosAd false")
            // Unlike the other early exits, this one returns null rather than an empty map, so a
            // caller can tell a disallowed load from an empty result.
            return null
        }
        //检查广告业务的链路
        val isAllowedAdBusiness = from.contains("post_local_from_tag_suggest_folder_ui_update")
        if (!AdBusinessHelper.canLoadAdWithRefresh(tag, isAllowedAdBusiness)) {
            return emptyMap()
        }
        // Stamped before the config fetch, so the recorded cost covers both the config fetch and
        // the ad request.
        LaunchTimingStats.slideStartTime = System.currentTimeMillis()
        val hosConfigs = getHosConfig("RESOURCE_LIB_ADVICE_FOLDER_FIX", uniqueId)
        val spaceInfoList = hosConfigs.toSpaceInfoList()
        val minAdRefreshInterval = if (isAllowedAdBusiness) {
            ExposureTimeUtils.refreshInterval
        } else {
            AdBusinessHelper.getMinAdRefreshInterval(
                sTAG = tag,
                list = hosConfigs,
                defaultMillis = 1000,
            )
        }
        val isAllowedLoadAdByRequest = isAllowedRefreshTime(
            uniqueId = uniqueId,
            refreshInterval = minAdRefreshInterval,
        )
        Logger.i("$tag loadAdResourcesWithSlideIn isAllowedRefreshTime=$isAllowedLoadAdByRequest")
        if (!isAllowedLoadAdByRequest) {
            // A refused request is still reported, with an empty map, before returning empty.
            hosAdDispatchRepository.get().report("SuggestHosAdAppRequest", emptyMap())
            return emptyMap()
        }
        val adResources = hosBGroupAdRepository.get().getHosAdResources(
            requestId = uniqueId,
            requestType = "SuggestHosAdAppRequest",
            from = from,
            specInfoList = spaceInfoList,
        )
        // The cost is recorded only when ads came back; for example, slide start 1000 and ad start
        // 1350 record "350".
        if (!adResources.isNullOrEmpty()) {
            LaunchTimingStats.adStartTime = System.currentTimeMillis()
            LaunchTimingStats.setAdReturnCost(
                (LaunchTimingStats.adStartTime - LaunchTimingStats.slideStartTime).toString()
            )
        }
        return adResources
    }

    fun updateHosConfigs(
        from: String,
        hosConfigs: List<AppGroupConfigData>,
        uniqueId: String,
    ) {
        val repository = hosBGroupAdRepository.get()
        // Only a repository that also implements SearchCallback receives the configs; for any
        // other repository the call does nothing.
        if (repository is SearchCallback) {
            repository.updateFolderHosBGroupConfigs(from, uniqueId, hosConfigs)
        }
    }

    private suspend fun getHosConfig(from: String, uniqueId: String): List<AppGroupConfigData> {
        val config = hosBGroupAdRepository.get()
            .getHosAdAppConfig(
                areaCode = from, from = null, forceUpdate = false,
            ).orEmpty()
        Logger.d("$tag getHosConfig=$config")
        updateHosConfigs(from, config, uniqueId)
        return config
    }

    /**
     * Keeps config order with one space info per config; a null list gives an empty list, although
     * getHosConfig already turns null into empty.
     */
    fun List<AppGroupConfigData>?.toSpaceInfoList(): List<HosAdSpaceInfo> {
        if (this == null) {
            return emptyList()
        }
        val spaceInfoList = mutableListOf<HosAdSpaceInfo>()
        spaceInfoList.addAll(map { it.spaceInfo })
        Logger.d("$tag getSpaceInfoList size=${spaceInfoList.size}, content=$spaceInfoList")
        return spaceInfoList
    }
}

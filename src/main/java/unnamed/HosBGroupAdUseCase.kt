/*
 * Loads HOS ad resources for the B group folders in one suspend call. It checks the trigger
 * signature, the network and the business permission first, then fetches the ad configs and hands
 * them to the dispatch repository. Finally it maps the configs to space infos and applies a
 * refresh-interval gate before requesting the resources.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import javax.inject.Inject
import kotlin.Lazy

/**
 * 荣耀广告 B 路线：先通过广告透传获取广告配置，再调用荣耀广告获取对应广告位的广告资源。
 */
class HosBGroupAdUseCase : AbstractRefreshGate() {
    private var tag: String = TAG

    @Inject
    lateinit var hosBGroupAdRepository: dagger.Lazy<HosBGroupAdRepository2>

    @Inject
    internal lateinit var hosAdDispatchRepository: dagger.Lazy<SearchCallback>

    override fun getTag() = tag

    override suspend fun loadAdResourcesWithSlideIn(
        triggerFrom: String,
        triggerSignature: String,
        slideIn: Boolean
    ): Map<String, HosAdSpaceData>? {
        Logger.d(TAG, "loadAdResourcesWithSlideIn from=$triggerFrom, uniqueId=$triggerSignature")
        // A blank signature yields an empty map. Only the business-permission check below returns
        // null, so callers can tell a refusal from an empty result.
        if (triggerSignature.isBlank()) {
            Logger.e(TAG, "loadAdResourcesWithSlideIn blank uniqueId")
            return emptyMap()
        }
        if (!NetworkUtils.isNetworkConnected(AppContext.context)) {
            Logger.e(TAG, "isAllowedLoadHosAd false: disconnect network")
            return emptyMap()
        }
        if (!AdBusinessHelper.isAllowedLoadHosAd(TAG)) {
            return null
        }

        // The configs are fetched and shared with the dispatch repository before the refresh gate
        // runs. The dispatch side is therefore updated even when this refresh is then refused.
        val appGroupConfigData: List<AppGroupConfigData> =
            getHosConfig("RESOURCE_LIB_CLASSIFY_FOLDERS", triggerSignature, triggerFrom)
        val spaceInfoList = appGroupConfigData.toSpaceInfoList()

        val minInterval = AdBusinessHelper.getMinAdRefreshInterval(TAG, appGroupConfigData, 1000L)
        val allowedRefreshTime = isAllowedRefreshTime(triggerSignature, minInterval, slideIn)
        Logger.i(TAG, "loadAdResourcesWithSlideIn isAllowedRefreshTime=" + allowedRefreshTime)
        if (!allowedRefreshTime) {
            return emptyMap()
        }

        return hosBGroupAdRepository.get().getHosAdResources(
            triggerSignature,
            "HosAdAppBGroupRequest",
            triggerFrom,
            spaceInfoList
        )
    }

    /**
     * 通过广告透传，获取荣耀广告B路线的广告信息，并同步给分发仓库
     */
    private suspend fun getHosConfig(
        ruleType: String,
        triggerSignature: String,
        triggerFrom: String
    ): List<AppGroupConfigData> {
        val requestConfigList =
            hosBGroupAdRepository.get().getHosAdAppConfig(ruleType, triggerFrom, false).orEmpty()
        Logger.d("$TAG getHosConfig=$requestConfigList")
        // Every fetch pushes the configs under the rule type and signature, including an empty
        // list when the repository returns null.
        hosAdDispatchRepository.get()
            .updateFolderHosBGroupConfigs(ruleType, triggerSignature, requestConfigList)
        return requestConfigList
    }

    private fun List<AppGroupConfigData>?.toSpaceInfoList(): List<HosAdSpaceInfo> {
        if (this == null) {
            return emptyList()
        }
        val resultList = mutableListOf<HosAdSpaceInfo>()
        // Yields one space info per config entry, in the same order.
        resultList.addAll(this.map { it.spaceInfo })
        Logger.d("$TAG getSpaceInfoList size=${resultList.size}, content=$resultList")
        return resultList
    }

    companion object {
        private const val TAG = "HosBGroupAdUseCase"
    }
}

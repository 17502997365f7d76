/*
 * Loads a page of additional services from a remote repository, using one of two request shapes.
 * remoteMoreService reads a switch to set a 0 or 1 flag. It sends pageIndex 3 to the home-shelf
 * request and every other value to the category request, then wraps the data in FastAppMoreResult.
 * All of this runs under a 15-second timeout. A thrown Exception, including the timeout, is logged
 * and leaves the default Error result in place.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.FastAppMoreRepositoryImpl
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategoryMore
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedMoreRemainService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.DeviceInfoReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryMoreReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.HomeShelfFastServiceMoreReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.SpaceInfoReq
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withTimeout

class FastAppMoreListUseCase {
    /**
     * The repository is built on the first request and then shared by later calls on this
     * instance.
     */
    private val fastAppMoreRepository by lazy { FastAppMoreRepositoryImpl() }

    private suspend fun remoteHomeServices(
        filter: String? = null,
        pageIndex: Int,
        remainServices: List<FeaturedMoreRemainService>? = null
    ): FeaturedCategoryMore? {
        val appType = "HOME_SHELF"
        // The ID lookup may return null, in which case the device info carries a null ID.
        val appInfoReq = HonorOaIdUtils.instance.getHonorOaIdInfoForSync().run {
            DeviceInfoReq(this?.honorOaId)
        }
        val spaceInfo = SpaceInfoReq("SC_HOME_SHELF")
        val req = HomeShelfFastServiceMoreReq(
            appType,
            pageIndex,
            filter,
            appInfoReq,
            spaceInfo = spaceInfo,
            resourceItems = remainServices
        )
        return fastAppMoreRepository.remoteServices(req)
    }

    suspend fun remoteMoreService(
        pageIndex: Int?,
        filter: String?,
        remainServices: List<FeaturedMoreRemainService>? = null,
    ): FastAppMoreResult {
        // This default is returned unchanged when the block throws or times out, because the catch
        // only logs.
        var result: FastAppMoreResult = FastAppMoreResult.Error(Throwable("data is null error"))
        try {
            withTimeout(15000) {
                // Any switch value other than exactly "off" counts as enabled.
                val isSingleUse = "off" != SwitchManager.fetchSwitchStatus(
                    "hiboard_recommendationSwitch"
                )
                // The flag is 1 when enabled and 0 when off. It becomes the page index of the
                // home-shelf request or the privacySwitch of the category request.
                val pageNum = if (isSingleUse) 1 else 0
                // For example, pageIndex 3 with the switch on calls remoteHomeServices(filter, 1,
                // …). A null pageIndex, or any value other than 3, is passed on as categoryType.
                val data = if (pageIndex != null && pageIndex == 3) {
                    remoteHomeServices(filter, pageNum, remainServices)
                } else {
                    remoteServices(pageIndex, filter, pageNum, remainServices)
                }
                result = if (data != null) {
                    FastAppMoreResult.Success(data = data)
                } else {
                    FastAppMoreResult.Error(Throwable("data is null error"))
                }
            }
        } catch (e: Exception) {
            Logger.e("FastAppMoreListUseCase", e)
        }
        return result
    }

    private suspend fun remoteServices(
        pageIndex: Int?,
        filter: String?,
        pageNum: Int,
        remainServices: List<FeaturedMoreRemainService>? = null,
    ): FeaturedCategoryMore? {
        // The ID lookup may return null, which leaves honorOaid null in the request.
        val appInfoReq = HonorOaIdUtils.instance.getHonorOaIdInfoForSync()
            .run {
                FeaturedCategoryMoreReq(
                    honorOaid = this?.honorOaId,
                    privacySwitch = pageNum,
                    categoryType = pageIndex,
                    categoryCode = filter,
                    shelfType = "FASTSERVICE_CHOICE",
                    serviceList = remainServices
                )
            }
        return fastAppMoreRepository.remoteServices(appInfoReq)
    }

    /**
     * Callers branch on Success, which carries non-null data, or Error, which carries the cause.
     */
    sealed class FastAppMoreResult {
        data class Success(val data: FeaturedCategoryMore) : FastAppMoreResult()

        data class Error(val error: Throwable) : FastAppMoreResult()
    }

    companion object
}

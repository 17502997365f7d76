package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.SendServiceIdListRequest
import com.hihonor.intelligent.iconservicecard.data.model.UploadServicesRequest

/**
 * The icon service card's server side (RemoteRepository): the service list of a tab, the
 * resources of a push's business code and its OBS message, the DIY list upload and the recent
 * services' validity.
 */
interface IRemoteRepository {
    suspend fun queryRecentServices(request: SendServiceIdListRequest): ValidityResult

    suspend fun queryResourceByBizCode(
        bizCode: String,
        fetchSize: Int,
        messageInstanceId: String
    ): ServiceCardState

    suspend fun uploadServices(request: UploadServicesRequest): Boolean

    suspend fun getRemoteFastAppList(config: ServiceTabConfig): ServiceCardState

    suspend fun requestObs(url: String): ServiceCardState
}

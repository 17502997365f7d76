package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.SendServiceIdListRequest
import com.hihonor.intelligent.iconservicecard.data.model.UploadServicesRequest

/**
 * 远程 API 接口，定义与服务器交互的方法。
 */
interface ServiceIconRemoteApi {
    /**
     * 校验服务id是否有效
     */
    suspend fun sendServiceIdList(
        request: SendServiceIdListRequest
    ): ValidityResult?

    /**
     * 获取服务数据
     */
    suspend fun fetchService(
        tabId: String,
        pageIndex: Int,
        currentVersion: String
    ): ServiceCardState?

    /**
     * 推送服务数据
     */
    suspend fun uploadServices(
        request: UploadServicesRequest
    ): Boolean

    /**
     * 同步卡片数据
     */
    suspend fun syncCardData(
        config: ServiceTabConfig
    ): ServiceCardState?

    suspend fun removeService(
        serviceName: String
    ): ServiceCardState?

}

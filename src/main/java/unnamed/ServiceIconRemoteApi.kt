package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.FastAppListResponse
import com.hihonor.intelligent.iconservicecard.data.model.IconServiceListRequest
import com.hihonor.intelligent.iconservicecard.data.model.QueryResourceByBizCodeRequest
import com.hihonor.intelligent.iconservicecard.data.model.QueryResourceByBizCodeResponse
import com.hihonor.intelligent.iconservicecard.data.model.ResponseTemplate
import com.hihonor.intelligent.iconservicecard.data.model.SendServiceIdListRequest
import com.hihonor.intelligent.iconservicecard.data.model.ServiceInfoListJson
import com.hihonor.intelligent.iconservicecard.data.model.UploadServicesRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 远程 API 接口，定义与服务器交互的方法。
 *
 * Retrofit service (RemoteRepository creates it from the host's Retrofit). The paths and headers are
 * those of the tree's services that send the same request bodies: FastServiceApi
 * (listServiceById, uploadMyFastServices), RapidRetrofitService (the list, whose request has
 * IconServiceListRequest's fields) and ResourceApi (queryResourceByBizCode).
 */
interface ServiceIconRemoteApi {
    /**
     * 校验服务id是否有效
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v2/fastService/listServiceById")
    suspend fun sendServiceIdList(
        @Body request: SendServiceIdListRequest
    ): ResponseTemplate<ServiceInfoListJson>

    /**
     * 获取服务数据
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("cos-app/v1/resource/queryResourceByBizCode")
    suspend fun fetchService(
        @Body request: QueryResourceByBizCodeRequest
    ): ResponseTemplate<QueryResourceByBizCodeResponse>

    /**
     * 推送服务数据
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v1/fastService/uploadMyFastServices")
    suspend fun uploadServices(
        @Body request: UploadServicesRequest
    ): ResponseTemplate<Any>

    /**
     * 同步卡片数据
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v3/fastService/list")
    suspend fun syncCardData(
        @Body request: IconServiceListRequest
    ): ResponseTemplate<FastAppListResponse>

    suspend fun removeService(
        serviceName: String
    ): ServiceCardState?

}

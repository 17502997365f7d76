/*
 * Declares Retrofit suspend endpoints for fast-app services. Each one POSTs its request body and
 * wraps the reply in ResponseTemplate. The id lookup sends only the JWT_TOKEN_NAME header marker,
 * while upload and search also send JWT_USERID_NAME.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidCategoryJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.SearchFastAppRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.SendServiceIdListRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.ServiceInfoListJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.UploadServicesRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FastServiceApi {

    /**
     * 获取快应用ids对应的信息列表
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v2/fastService/listServiceById")
    suspend fun listServiceById(
        @Body request: SendServiceIdListRequest,
    ): ResponseTemplate<ServiceInfoListJson>

    /**
     * 上传用户快应用
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD",
    )
    /**
     * Upload is on the v1 path, unlike lookup on v2 and search on v3, and its result is
     * star-projected, so callers get no typed payload.
     */
    @POST("uic/v1/fastService/uploadMyFastServices")
    suspend fun uploadMyFastServices(
        @Body uploadServicesRequest: UploadServicesRequest,
    ): ResponseTemplate<*>


    /**
     * 查询快应用列表
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD",
    )
    /**
     * The payload type is nullable, so a response can carry no category data.
     */
    @POST("uic/v3/fastService/list")
    suspend fun searchFastApps(@Body request: SearchFastAppRequest): ResponseTemplate<RapidCategoryJson?>

}

/*
 * Declares a Retrofit service whose suspend queryHotList posts a HotListRequest as the request
 * body and returns the reply wrapped in ResponseTemplate.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.HotListJson
import com.hihonor.intelligent.feature.hotlistcard.data.network.model.HotListRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface HotListApi {

    /**
     * Query hot list result information
     * @param requestBody Request parameters
     * @return Return type information
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD",
    )
    /**
     * The path is relative to the Retrofit base URL, and the two static headers are sent with
     * every call of this method.
     */
    @POST("cos-app/v1/aggBiz/query/aggBuzzwordCardV1ContentNative")
    suspend fun queryHotList(@Body requestBody: HotListRequest): ResponseTemplate<HotListJson>
}

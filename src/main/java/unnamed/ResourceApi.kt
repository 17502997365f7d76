/*
 * Retrofit declaration of a suspending POST that sends the request as its body and returns the
 * parsed ResponseTemplate.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastapp.data.network.model.PushQueryResourceByBizCodeRequest
import com.hihonor.intelligent.feature.fastapp.data.network.model.QueryResourceByBizCodeJson

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ResourceApi {

    /**
     * Both static headers are attached to every call of this method, and the path is resolved
     * against the Retrofit base URL.
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("cos-app/v1/resource/queryResourceByBizCode")
    suspend fun queryResourceByBizCode(@Body request: PushQueryResourceByBizCodeRequest): ResponseTemplate<QueryResourceByBizCodeJson>
}

/*
 * Declares a Retrofit suspending call that posts a PushRequest body to the push token registration
 * endpoint.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.push.data.network.model.PushRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PushTokenApi {

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v1/push/registerPushToken")
    suspend fun registerPushToken(@Body pushRequest: PushRequest): ResponseTemplate<*>
}

/*
 * Retrofit service with one suspending POST that sends a LocationRequest body to the location
 * report path. It returns a ResponseTemplate and carries fixed JWT token and encrypt-param
 * headers.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.workspace.data.network.model.LocationRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface LocationApi {
    @POST("sor/v1/location/report")
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_ENCRYPT_PARAM:locationInfo")
    suspend fun reportLocation(@Body body: LocationRequest): ResponseTemplate<*>
}

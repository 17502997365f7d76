package unnamed

import com.hihonor.express.token.data.network.model.DeviceTokenRequest
import com.hihonor.express.token.data.network.model.DeviceTokenResponse
import com.hihonor.express.token.data.network.model.ResponseTemplate
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The express SDK's device-token request: the device certificate chain is verified and a device
 * token with its sign key comes back (the path that RequestSignInterceptor leaves unsigned).
 */
interface TokenApi {
    @POST("auth/v1/verifyDeviceCertificate")
    suspend fun fetchDeviceToken(@Body request: DeviceTokenRequest): ResponseTemplate<DeviceTokenResponse>?
}

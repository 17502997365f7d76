package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.servicecore.network.token.data.network.model.AccountTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.AccountTokenResponse
import com.hihonor.servicecore.network.token.data.network.model.DeviceTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.DeviceTokenResponse
import com.hihonor.servicecore.network.token.data.network.model.RenewalTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.RenewalTokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The board's token requests on RetrofitClientManager's client (TokenRepositoryImpl), at the paths
 * that its interceptors single out: the device certificate check that gives the device token (left
 * unsigned by RequestSignInterceptor), the account sign-in with the account's auth code (sent with
 * its own token) and the account token's renewal (never retried).
 */
internal interface ApiService {
    @POST("auth/v1/verifyDeviceCertificate")
    suspend fun getDeviceToken(@Body request: DeviceTokenRequest): ResponseTemplate<DeviceTokenResponse>

    @POST("auth/v1/signInWithOAuth2")
    suspend fun getAccountToken(@Body request: AccountTokenRequest): ResponseTemplate<AccountTokenResponse>

    @POST("auth/v1/renewAuthToken")
    suspend fun renewAccountToken(@Body request: RenewalTokenRequest): ResponseTemplate<RenewalTokenResponse>
}

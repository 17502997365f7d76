/*
 * Fetches a device token from the server. It picks a key alias by channel, builds a certificate
 * chain with HuksUtils, and posts that chain with HuksUtils' error message through a Retrofit
 * TokenApi. An unknown channel, a missing response or any throw yields null.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.express.token.data.network.model.DeviceTokenRequest
import com.hihonor.express.token.data.network.model.DeviceTokenResponse
import com.hihonor.express.token.data.network.model.ResponseTemplate
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import retrofit2.Retrofit

public class TokenRepositoryImpl2(
    channel: String,
    retrofit: Retrofit?
) : AsyncContentSource {
    private val channel: String
    private val tokenApi: TokenApi?
    @RequiresApi(api = Build.VERSION_CODES.N)
     override suspend fun getRemoteDeviceToken(): DeviceTokenBean2? {
        return try {
            val cerChain: String
            // Only the two listed channels map to a key alias; any other channel logs and returns
            // null before any network call.
            cerChain = when (channel) {
                "express_hiboard_channel" -> {
                    HuksUtils.generateCertChain("alias_intelligent_honor_ecc")
                }

                "express_servicecenter_channel" -> {
                    HuksUtils.generateCertChain("alias_service_gallery_honor_ecc")
                }

                else -> {
                    AppLogger.error("Not Found Express Token channel:$channel")
                    return null
                }
            }

            AppLogger.info("DeviceToken channel:$channel cerChain is %s", cerChain)
            // The error message is cut to MAX_ERROR_MSG_LEN, so a 1500-character message is sent
            // as its first 1000 characters.
            val currErrorMsg = if (HuksUtils.getErrorMsg().length > MAX_ERROR_MSG_LEN) HuksUtils.getErrorMsg().substring(
                0,
                MAX_ERROR_MSG_LEN
            ) else HuksUtils.getErrorMsg()
            AppLogger.info("DeviceToken errorMsg is %s", currErrorMsg)
            // With no Retrofit instance tokenApi is null, so the request is skipped and the result
            // is null.
            val response: ResponseTemplate<DeviceTokenResponse>? =
                tokenApi?.fetchDeviceToken(DeviceTokenRequest(cerChain, currErrorMsg))
            AppLogger.info("RemoteDeviceToken data= %s", response?.data)
            response?.data?.toTokenInfo()
        } catch (throwable: Throwable) {
            AppLogger.error("getRemoteDeviceToken error:$throwable")
            null
        }
    }

    public companion object {
        private const val MAX_ERROR_MSG_LEN: Int = 1000
    }

    init {
        this.channel = channel
        tokenApi = retrofit?.create(TokenApi::class.java)
    }
}

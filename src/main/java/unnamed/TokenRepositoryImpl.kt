/*
 * Fetches device and account tokens and renews the account login token, all through one ApiService
 * built from the shared Retrofit client. Each call catches any Throwable, logs it, and returns
 * null or an empty string, so callers see a failure only as a missing value.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.servicecore.network.token.data.network.model.AccountTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.AccountTokenResponse
import com.hihonor.servicecore.network.token.data.network.model.DeviceTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.DeviceTokenResponse
import com.hihonor.servicecore.network.token.data.network.model.RenewalTokenRequest
import com.hihonor.servicecore.network.token.data.network.model.RenewalTokenResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.HuksUtils

/**
 * token远程
 *
 */
class TokenRepositoryImpl : AppIconDataSource {
     /**
      * Created once per instance from RetrofitClientManager.retrofit; all three methods send their
      * requests through it.
      */
     internal val apiService: ApiService = RetrofitClientManager.retrofit.create(ApiService::class.java)

    /**
     *设备token单笔
     */
    override suspend fun getRemoteDeviceToken(): DeviceTokenBean? {
        try {
            // The cert chain is built under AliasProvider.alias; the HUKS error message is cut to
            // 1000 characters, and the flag is "1" only when the chain is blank and
            // DeviceConfig.isApiBelow33() is true, else "0".
            val certList = HuksUtils.generateCertChain(AliasProvider.alias)
            val response = apiService.getDeviceToken(
                DeviceTokenRequest(
                    certList,
                    HuksUtils.getErrorMsg().take(1000),
                    (if (certList.isBlank() && DeviceConfig.isApiBelow33()) "1" else "0")
                )
            )
            // A response without data gives null, the same result as a thrown error.
            return response.data?.toDeviceToken()
        } catch (e: Throwable) {
            Logger.e("TokenRepositoryImpl", "RemoteDeviceToken error: $e")
            return null
        }
    }

    /**
     * 获取账号token
     */
    override suspend fun getRemoteAccountToken(): AccountTokenBean? {
        try {
            Logger.i("TokenRepositoryImpl", "getRemoteAccountToken")
            var authCode = AccountUtil.getAuthCode()
            // A blank auth code gets one retry, and only when the region is allowed; otherwise
            // null is returned at once.
            if (authCode.isNullOrBlank()) {
                if (!AccountUtil.isRegionAllowed()) return null
                Logger.i("TokenRepositoryImpl", "getAuthCode need Retry")
                authCode = AccountUtil.getAuthCode()
                if (authCode.isNullOrBlank()) {
                    Logger.i("TokenRepositoryImpl", "getAuthCode Retry failed")
                    return null
                }
            }
            val response = apiService.getAccountToken(AccountTokenRequest(authCode))
            return response.data?.toTokenInfo()
        } catch (e: Throwable) {
            Logger.e("TokenRepositoryImpl", "RemoteAccountToken error: $e")
            return null
        }
    }

    /**
     * 刷新账号token
     */
    override suspend fun renewalAccountToken(): String {
        try {
            val response = apiService.renewAccountToken(RenewalTokenRequest(false))
            // Missing data or a null loginToken returns an empty string, the same result as a
            // thrown error.
            return response.data?.loginToken ?: ""
        } catch (e: Throwable) {
            Logger.e("TokenRepositoryImpl", "refreshAccountToken error: $e")
            return ""
        }
    }
    companion object {

    }
}

/*
 * Fetches the phone number and the user info from an account service built on the shared Retrofit
 * instance. Any thrown error is logged and turned into a null result.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.UserInfo
import com.hihonor.servicecore.utils.Logger

class UserInfoRepository {

    /**
     * This is created on first use. If no Retrofit is available then, it stays null for this
     * instance, because lazy keeps the null and does not retry.
     */
    val service by lazy {
        ServiceGlobals.getRetrofit()?.create(AccountService::class.java)
    }

    suspend fun getRemotePhoneNumber(): String? {
        return try {
            service?.getMobile()?.data?.toPhoneString()
        } catch (e: Throwable) {
            Logger.e("UserInfoRepositoryImpl", e)
            null
        }
    }

    suspend fun getRemoteUserInfo(): UserInfo? {
        return try {
            Logger.i("UserInfoRepositoryImpl", "accountInnerRetrofit is null? ${ServiceGlobals.getRetrofit() == null}")
            Logger.i(
                "UserInfoRepositoryImpl",
                "userInfoRetrofitService is null? ${service == null}"
            )
            val result = service?.getUserInfo()?.data
            // The fetched data passes through withSystemProperty before it is returned. A null
            // service or response gives null.
            result?.withSystemProperty()
        } catch (e: Throwable) {
            Logger.e("UserInfoRepositoryImpl", e)
            null
        }
    }

    companion object
}

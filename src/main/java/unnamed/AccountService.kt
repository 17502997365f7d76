/*
 * Declares a Retrofit service with two suspend POST calls that fetch account user info and a phone
 * number, each wrapped in AccountResponseTemplate.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountResponseTemplate
import com.hihonor.servicecore.account.domain.model.PhoneNumber
import com.hihonor.servicecore.account.domain.model.UserInfo
import retrofit2.http.Headers
import retrofit2.http.POST

interface AccountService {

    /**
     *  获取云账户信息
     * */
    @Headers(value = [
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    ])
    /**
     * Sends both static header entries; getMobile below sends only the token entry.
     */
    @POST("auth/v2/getUserInfo")
    suspend fun getUserInfo(): AccountResponseTemplate<UserInfo>

    /**
     * 获取电话号码
     * */
    @Headers(value = [
        "JWT_TOKEN_NAME:HEAD"
    ])
    @POST("auth/v2/getMobile")
    suspend fun getMobile(): AccountResponseTemplate<PhoneNumber>
}

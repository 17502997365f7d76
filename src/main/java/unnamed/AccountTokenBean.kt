/*
 * Holds an account token, a retry-after count and user info, all nullable.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.UserInfo

data class AccountTokenBean(
    val accountToken: String?,
    val retryAfterTimes: Int?,
    val userInfo: UserInfo?
)

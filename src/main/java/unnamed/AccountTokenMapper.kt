/*
 * Converts an AccountTokenResponse into an AccountTokenBean, turning retryAfterTimes into an Int,
 * or null when it is not a number.
 */
package unnamed

import com.hihonor.servicecore.network.token.data.network.model.AccountTokenResponse

fun AccountTokenResponse.toTokenInfo(): AccountTokenBean {
    return AccountTokenBean(
        accountToken = loginToken,
        retryAfterTimes = retryAfterTimes?.toIntOrNull(),
        userInfo = userInfo
    )
}

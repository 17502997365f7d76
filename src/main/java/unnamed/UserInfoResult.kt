/*
 * Wraps the outcome of a user info call: account data, a phone number, or an error.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo

sealed class UserInfoResult {
    data class Success(val data: AccountInfo) : UserInfoResult()
    data class PhoneNumberSuccess(val data: String) : UserInfoResult()
    data class Error(val error: Throwable) : UserInfoResult()
}

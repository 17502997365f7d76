/*
 * Converts certified user info to account info and publishes it; null input publishes null.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.UserInfo

suspend fun setCertifiedUserInfoCoroutine(userInfo: UserInfo?) {
    //赋值给LiveData变量
    AccountInfoManager.accountInfoState.value = userInfo?.toAccountInfo()
}

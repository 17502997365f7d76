/*
 * Publishes the given account info, possibly null, as the current account state.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo

suspend fun setAccountInfoCoroutine(accountInfo: AccountInfo?) {
    //赋值给LiveData变量
    AccountInfoManager.accountInfoState.value = accountInfo
}

/*
 * Publishes a non-null, locally sourced account as the current account state.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo

suspend fun useLocalDataCoroutine(accountInfo: AccountInfo) {
    AccountInfoManager.accountInfoState.value = accountInfo
}

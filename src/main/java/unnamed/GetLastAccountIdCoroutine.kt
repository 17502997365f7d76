/*
 * Resolves the account id to report: the current user id after a biometric check, else the locally
 * stored last id, else an empty string.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getLastAccountId(onResult: (String?) -> Unit) {
    val currentAccountId = AccountInfoManager.userId
    if (currentAccountId!=null && !currentAccountId.isBlank()) {
        // Unlike the branches below, onResult here is not wrapped in
        // withContext(Dispatchers.Main).
        AccountLauncher.checkBiometricNot {
            onResult(AccountInfoManager.userId)
        }
        return
    }
    val lastAccountId = AccountLocalDataHelper.getLastAccountId()

    if (lastAccountId.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            onResult("") // 返回默认值
        }
        return
    }
    withContext(Dispatchers.Main) {
        onResult(lastAccountId) // 返回获取的 accountId
    }
}

/*
 * Completes a suspended user-id request with the account id from the authorization result.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GetFromHonorIdCallback(private val continuation: CancellableContinuation<String?>) :
    (AccountInfo?, Int?) -> Unit {
    override fun invoke(accountInfo: AccountInfo?, code: Int?) {
        Logger.i("AccountInfoManager", "dealWithGetFromHonorId end code : $code")
        // The cache is written even when the account info is null, so a failed result clears
        // cachedUserId. In that case the continuation receives an empty string.
        AccountInfoManager.cachedUserId = accountInfo?.accountId
        if (continuation.isActive) {
            continuation.resume(accountInfo?.accountId ?: "")
        }
    }
}

/*
 * Answers a request for account info once a prior step reports success. It replies null on failure
 * or with no network, and replies at once from cached state when already loaded; otherwise it
 * queues the callback and starts one shared background fetch.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GetAccountInfoCallback(private val callback: (AccountInfo?) -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            callback(null)
            return
        }
        // 2: 账号信息已加载成功
        if (AccountInfoManager.loadState == 2) {
            callback(AccountInfoManager.accountInfoState.value)
            return
        }

        if (!NetworkUtils.isNetworkConnected(appContext)) {
            callback(null)
            return
        }
        AccountInfoManager.callbacks.add(callback)
        // 1: 正在加载
        if (AccountInfoManager.loadState == 1) {
            // A fetch is already in flight, so queueing is enough and no second fetch starts.
            return
        }

        // This is set before launching, so callers arriving meanwhile take the queue-only path
        // above.
        AccountInfoManager.loadState = 1

        CoroutineScope(DispatcherHolder.defaultDispatcher).launch(DispatcherHolder.defaultDispatcher) {
            AccountInfoManager.getUserInfo()
        }
    }
}

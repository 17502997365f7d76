/*
 * Handles the result of an account load made without network, on the main scope. It records the
 * result code, then either marks failure and clears the cache when the account id is missing, or
 * marks success and publishes the new info only when it differs enough from the cached one.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LoadWithoutNetworkCallback(private val onFinish: (() -> Unit)?) :
    (AccountInfo?, Int?) -> Unit {
    override fun invoke(accountInfo: AccountInfo?, code: Int?) {
        MainScope().launch {
            AccountInfoManager.resultCode = code
            if (accountInfo?.accountId.isNullOrEmpty()) {
                // 3: 加载失败
                AccountInfoManager.loadState = 3
                Logger.d("AccountInfoManager", "innerLoadAccountInfo error,clearAccountCache")
                AccountInfoManager.clearAccountCache()
            } else {
                // 2: 加载成功
                AccountInfoManager.loadState = 2
                Logger.d("AccountInfoManager", "innerLoadAccountInfo success:%s", accountInfo)
                val cachedAccountId = AccountInfoManager.accountInfoState.value?.accountId
                val cachedHeadIcon = AccountInfoManager.accountInfoState.value?.headPictureURL
                // Refresh when the id changed, when no cached avatar exists, or when the new info
                // has an avatar. Example: same id, cached avatar present and new avatar blank is
                // the only skipped case, and then onFinish is not called.
                if (cachedAccountId != accountInfo?.accountId || cachedHeadIcon.isNullOrBlank() || !accountInfo?.headPictureURL.isNullOrBlank()) {
                    AccountInfoManager.accountInfoState.value = accountInfo
                    LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                        .post("ACCOUNT_INIT_SUCCESS")
                    onFinish?.invoke()

                } else {
                    Logger.i("AccountInfoManager", "do not need refresh")
                }
            }
        }
    }
}

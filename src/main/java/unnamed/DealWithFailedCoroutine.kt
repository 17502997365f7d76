/*
 * Falls back to locally stored account info when the shared state holds no real account. It
 * publishes that account and posts an init-success event.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus

suspend fun dealWithFailedCoroutine() {
    // Returns early when the state already holds an account other than the default accountInfo
    // value.
    if (AccountInfoManager.accountInfoState.value != null && AccountInfoManager.accountInfoState.value != accountInfo) {
        return
    }
    val localAccountInfo: AccountInfo? = AccountLocalDataHelper.getAccountInfo()
    // With no local account, only the account type is refreshed and no event is posted.
    if (localAccountInfo == null) {
        AccountStateManager.refreshAccountType()
    } else {
        //赋值给LiveData变量
        AccountInfoManager.accountInfoState.value = localAccountInfo
        AccountStateManager.refreshAccountType()
        //发送初始化成功事件
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
    }
}

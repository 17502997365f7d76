package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus

suspend fun dealWithFailedCoroutine() {
    // Only proceeds when the state is null or still the default; a real account already shown is
    // kept.
    if (accountInfoState.value != null && accountInfoState.value != accountInfo) {
        return
    }
    val localAccountInfo: AccountInfo? = getAccountInfo()
    if (localAccountInfo == null) {
        refreshAccountType()
    } else {
        //赋值给LiveData变量
        accountInfoState.value = localAccountInfo
        // The state is set before the success event is posted, so listeners read the new account.
        refreshAccountType()
        //发送初始化成功事件
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
    }
}

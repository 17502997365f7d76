/*
 * Receives the auth-code result, stores its code in AccountInfoManager, and forwards the access
 * token and code to the caller's callback.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//获取的结果，通过接口提供给外部
class AccessTokenResultCallback(
    private val callback: ((String?, Int?) -> Unit)?,
) : (AccountInfo?, Int?) -> Unit {
    override fun invoke(accountInfo: AccountInfo?, code: Int?) {
        Logger.i("AccountInfoManager", "getAccessToken end code : $code")
        // The code is stored before hasSuccessCode runs, because that check reads the shared
        // resultCode.
        AccountInfoManager.resultCode = code
        // When hasSuccessCode is true, it clears the logged-in flag and starts the logout flow on
        // a Default-dispatcher coroutine. The caller's callback runs right after and does not wait
        // for that flow.
        if (AccountInfoManager.hasSuccessCode()) {
            AccountStateManager.setLoggedInFlag(false)
            CoroutineScope(Dispatchers.Default).launch {
                loginOutCoroutine()
            }
        }
        callback?.invoke(accountInfo?.accessToken, code)
    }
}

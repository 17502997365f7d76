/*
 * Finishes a login-and-auth call: stores the result code in AccountInfoManager, marks the account
 * logged in only when that code is 0, then passes the result to both optional callbacks.
 */
package unnamed

import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.utils.Logger

class LoginAuthLambda(
    private val loginCallback: ((AccountInfo?, Int?) -> Unit)?,
    private val codeCallback: ((Int?) -> Unit)?
) : Function2<AccountInfo?, Int?, Unit> {
    override fun invoke(accountInfo: AccountInfo?, code: Int?) {
        Logger.i("AccountInfoManager", "loginAndAuth end code : $code")
        AccountInfoManager.resultCode = code
        // A null code is not equal to 0, so it counts as logged out.
        AccountStateManager.setLoggedIn(AccountInfoManager.resultCode == 0)
        loginCallback?.invoke(accountInfo, code)
        codeCallback?.invoke(code)
    }
}

/*
 * Reacts to the login-state answer. When logged in, it requests an auth code and routes the result
 * through AccessTokenResultCallback; otherwise it reports a null token with code 0.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class AccessTokenLoginCallback(
    private val callback: ((String?, Int?) -> Unit)?,
) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        if (isLogin) {
            Logger.i("AccountInfoManager", "getAccessToken")
            val callback = AccessTokenResultCallback(callback)
            AccountInfoManager.getAuthCode(CloudLoginHandler(accountBack = callback))
        } else {
            callback?.invoke(null, 0)
        }
    }
}

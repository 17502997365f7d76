/*
 * Fetches a phone-number token after a prior step succeeds. Failure resets the token to empty and
 * reports it. Success builds an auth request with openid plus the profile, mobile-number and
 * account-list scopes, and launches it on a background coroutine.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PhoneNumberCallback(private val callback: ((String) -> Unit)?) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            AccountInfoManager.token = ""
            callback?.invoke(AccountInfoManager.token)
            return
        }
        Logger.i("AccountInfoManager", "getPhoneNumberFromHonorId")
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val scopesList = listOf(
                "openid",
                AccountLauncher.g("scope_account_base_profile"),
                AccountLauncher.g("scope_account_mobile_number"),
                AccountLauncher.g("scope_account_list")
            )

            val params = HnAuthHelper.createAuthBundle(
                Constants.appId, Constants.loginChannel,
                scopesList, true, true
            )
            val codeHandlerTemp = CloudLoginHandler(true) { _, code ->
                Logger.i("AccountInfoManager", "getPhoneNumber end code : $code")
                // The handler only logs code and reports AccountInfoManager.token as it stands at
                // that moment, not any value taken from the handler's arguments.
                callback?.invoke(AccountInfoManager.token)
            }
            AccountLauncher.launchAuth(params, codeHandlerTemp)
        }
    }
}

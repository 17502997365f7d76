/*
 * Fetches the phone number through AccountInfoManager's dispatcher. On success or error it
 * switches to DispatcherHolder.delayDispatcher, stores the number in AccountInfoManager.token,
 * saves it and passes it to the callback. Any other result does nothing and does not call the
 * callback.
 */
package unnamed

import kotlinx.coroutines.withContext

suspend fun remotePhoneNumberCoroutine(callback: ((String) -> Unit)?) {
    when (val result = AccountInfoManager.accountInfoDispatcher.remotePhoneNumber()) {
        is UserInfoResult.PhoneNumberSuccess -> {
            withContext(DispatcherHolder.delayDispatcher) {
                AccountInfoManager.token = result.data
                AccountLocalDataHelper.savePhoneNumber(AccountInfoManager.token)
                callback?.invoke(AccountInfoManager.token)
            }
        }

        is UserInfoResult.Error -> {
            withContext(DispatcherHolder.delayDispatcher) {
                // On error the stored number is set to an empty string.
                AccountInfoManager.token = ""
                AccountLocalDataHelper.savePhoneNumber(AccountInfoManager.token)
                callback?.invoke("")
            }
        }

        else -> {}
    }
}

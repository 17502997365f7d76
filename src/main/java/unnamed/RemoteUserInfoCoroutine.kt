/*
 * Fetches user info through AccountInfoManager's dispatcher. It hands a success to dealWithSuccess
 * and an error to dealWithFailed, both on DispatcherHolder.delayDispatcher.
 */
package unnamed

import kotlinx.coroutines.withContext

suspend fun remoteUserInfoCoroutine(
    callback: (() -> Unit)?,
    isLogin: Boolean?,
    isAnonymous: Boolean?
) {
    when (val result = AccountInfoManager.accountInfoDispatcher.remoteUserInfo()) {
        is UserInfoResult.Success -> withContext(DispatcherHolder.delayDispatcher) {
            AccountInfoManager.dealWithSuccess(result, callback, isLogin)
        }

        is UserInfoResult.Error -> withContext(DispatcherHolder.delayDispatcher) {
            AccountInfoManager.dealWithFailed(isAnonymous, callback, isLogin)
        }

        else -> {
            // Any other result only calls the callback, in the caller's context.
            callback?.invoke()
        }
    }
}

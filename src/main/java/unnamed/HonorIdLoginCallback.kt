/*
 * Bridges the login-state answer to a suspended user-id request. Logged out resumes with an empty
 * string; logged in launches authorization.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class HonorIdLoginCallback(
    private val continuation: CancellableContinuation<String?>,
) : (Boolean) -> Unit {
    override fun invoke(isLogin: Boolean) {
        if (!isLogin) {
            if (continuation.isActive) {
                continuation.resume("")
            }
        } else {
            //获取AccountInfo，放到回调中实现
            val callback = GetFromHonorIdCallback(continuation)
            // Without an application context, no authorization starts and the continuation stays
            // unresumed.
            ServiceGlobals.appContext?.let {
                AccountInfoManager.launchAuthorization(it, CloudLoginHandler(accountBack = callback))
            }
        }
    }
}

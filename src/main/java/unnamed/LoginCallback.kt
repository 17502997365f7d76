/*
 * Bridges a login result into a suspended caller. Failure resumes the continuation with null;
 * success requests an auth code through CloudLoginHandler and resumes with the returned authCode,
 * or with null if the request throws.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LoginCallback(private val continuation: CancellableContinuation<String?>) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) {
            if (continuation.isActive) {
                continuation.resume(null)
            }
            return
        }

        // 登录成功，获取授权码
        try {
            val codeHandler = CloudLoginHandler { accountInfo, code ->
                Logger.i(
                    "AccountInfoManager", "getAuthCode end code : $code"
                )
                AccountInfoManager.resultCode = code
                // When hasSuccessCode is true for this code, the logged-in flag is cleared and a
                // background coroutine clears the account cache and posts ACCOUNT_LOGIN_OUT. The
                // continuation is still resumed with whatever authCode came back.
                if (AccountInfoManager.hasSuccessCode()) {
                    // 清除登录状态并通知退出登录
                    LoginStateHolder.setLoggedInFlag(false)
                    CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                        AccountInfoManager.clearAccountCache()
                        LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
                            .post("ACCOUNT_LOGIN_OUT")
                    }
                }

                // Checking isActive before every resume avoids a second resume, which would throw,
                // and skips a continuation that is already cancelled.
                if (continuation.isActive) continuation.resume(accountInfo?.authCode)
            }

            AccountInfoManager.getAuthCode(codeHandler)
        } catch (exception: Exception) {
            Logger.e("AccountInfoManager", exception)
            if (continuation.isActive) continuation.resume(null)
        }
    }
}

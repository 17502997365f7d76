/*
 * Asks the welcome-page verify service whether the welcome state holds and turns the answer into a
 * status code. searchWelcomeState sends a request and checks the response code first, then the
 * nested result. Only a non-null, non-true result leads it to call saveWelcomeState, which clears
 * a global system setting.
 */
package unnamed

import android.provider.Settings
import com.hihonor.intelligent.feature.welcome.data.model.WelcomePageVerifyJson
import com.hihonor.intelligent.feature.welcome.data.model.WelcomeRequest
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

class WelcomeRepositoryImpl : MonitorLinkCallback {

    companion object {
        private const val TAG = "WelcomeRepositoryImpl"
    }

    // 返回值：0 表示结果为 true，1 表示结果不为 true（并写入系统设置），2 表示查询失败
    override suspend fun searchWelcomeState(): Int {
        return try {
            Logger.d(TAG, "searchWelcomeState add WelcomeRequest \r\n ")
            val welcomeRequest = WelcomeRequest("1")
            val result = WelcomeModule2.welcomeRetrofitService.verifyWelcomePage(
                welcomeRequest
            )
            val dataInfo: WelcomePageVerifyJson? = result.data
            if (result.code == "1") {
                // A missing data object and a null result are treated alike as a data error.
                if (dataInfo?.result == null) {
                    Logger.d(TAG, "searchWelcomeState fail data error")
                    2
                } else if (dataInfo?.result != true) {
                    saveWelcomeState()
                    1
                } else {
                    0
                }
            } else {
                Logger.d(TAG, "searchWelcomeState fail code error \r\n  errorCode : " +
                    "${result.code} errorMessage + %s", result.cnMessage)
                2
            }
        } catch (cancellation: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; otherwise the Throwable catch below
            // would turn it into status 2.
            throw cancellation
        } catch (throwable: Throwable) {
            Logger.d(TAG, "searchWelcomeState Throwable fail + \r\n + " + throwable)
            2
        }
    }

    fun saveWelcomeState(): Boolean {
        return try {
            // Writes 0 under show_hiboard_notification_state. Any exception from the write, such
            // as a denied permission, is caught and reported as false.
            Settings.Global.putInt(
                AppContext.getContext().contentResolver,
                "show_hiboard_notification_state",
                0
            )
            true
        } catch (throwable: Throwable) {
            Logger.d(TAG, "saveWelcomeState Throwable fail + \r\n + " + throwable)
            false
        }
    }
}

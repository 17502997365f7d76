package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.hihonor.honorid.core.helper.handler.ErrorStatus
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The account module's entry to the Honor ID sign-in service: login and authorization requests,
 * its pages, the account broadcasts' listeners and the threads the account work runs on. The
 * Honor ID app is not on this device (stubs/com/hihonor/honorid), so no sign-in answers: every
 * login or authorization request fails at once through its handler, and its pages don't open.
 */
object AccountLauncher {
    private const val TAG = "AccountLauncher"

    /** Error code of a request that no Honor ID app can answer. */
    private const val ERROR_NO_ACCOUNT_APP = 31

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The account state's callbacks run here, one after another. */
    val callbackExecutor: Executor = Executors.newSingleThreadExecutor()

    /** The listeners of the account broadcasts (login, anonymous login), told the broadcast's type. */
    val broadcastListeners: MutableList<StringCallback2> = CopyOnWriteArrayList()

    /** Runs [block] off the main thread. */
    fun execute(block: suspend () -> Unit) {
        scope.launch { block() }
    }

    /** Adds a listener of the account broadcasts. */
    fun setTracker(tracker: StringCallback2) {
        broadcastListeners.add(tracker)
    }

    /** The value of the authorization scope [name] as the sign-in request lists it. */
    fun getScopeValue(name: String): String = name

    fun g(name: String): String = getScopeValue(name)

    /** Deletes the account's preference file [name]. */
    fun removeSpKey(name: String) {
        ServiceGlobals.appContext?.deleteSharedPreferences(name)
    }

    fun launchLogin(context: Context, params: Bundle, handler: CloudLoginHandler) {
        fail("login", handler)
    }

    fun requestAuthCode(params: Bundle, handler: CloudLoginHandler) {
        fail("auth code", handler)
    }

    fun launchAuth(params: Bundle, handler: CloudLoginHandler) {
        fail("auth", handler)
    }

    private fun fail(request: String, handler: CloudLoginHandler) {
        Logger.i(TAG, "$request: no Honor ID app")
        handler.onError(ErrorStatus(ERROR_NO_ACCOUNT_APP, "no Honor ID app"))
    }

    /** The authorization header of the signed-in account: its token, empty without one. */
    fun authorizationHeaderOf(context: Activity?): String = AccountInfoManager.token

    /** Runs [block] once the biometric check is passed; there is none without the Honor ID app. */
    fun checkBiometricNot(block: () -> Unit) {
        block()
    }

    fun openHonorIdPage(context: Context?) {
        Logger.i(TAG, "openHonorIdPage: no Honor ID app")
    }

    fun openBindPhonePage(activity: Activity?) {
        Logger.i(TAG, "openBindPhonePage: no Honor ID app")
    }

    fun openRealNameVerifyPage(activity: Activity?) {
        Logger.i(TAG, "openRealNameVerifyPage: no Honor ID app")
    }

    /** Whether the account has the union feature on (a bound phone, a verified real name); no Honor ID app answers, so none is. */
    fun checkUnionFeature(activity: Activity?, unionFun: UnionFun): Boolean {
        Logger.i(TAG, "checkUnionFeature $unionFun: no Honor ID app")
        return false
    }
}

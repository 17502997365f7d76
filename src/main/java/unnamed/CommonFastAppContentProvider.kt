/*
 * Handles provider calls from other apps that record a recently used fast app. The invoker
 * returned by getInvoker forwards each call to handleCall, which checks the caller's package
 * against SignWhitelist, resolves its signature and matches it against the whitelisted ones before
 * dispatching by method name. Only "fast_apps_recent" is served: saveRecentApp checks the protocol
 * state and then blocks on the fast app manager's save. Every outcome comes back as a Bundle whose
 * "resultCode" holds "200" or an error code.
 */
package unnamed

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class CommonFastAppContentProvider {
    private var initialized = false

    fun getInvoker(): (String, String, String?, Bundle?) -> Bundle {
        return invokerLazy.value;
    }

    /**
     * Built on the first getInvoker call; the same function object is returned afterwards and
     * simply forwards its four arguments to handleCall.
     */
    private val invokerLazy = lazy {
        object : (String, String, String?, Bundle?) -> Bundle {
            override fun invoke(callingPackage: String, method: String, arg: String?, extras: Bundle?): Bundle {
                return handleCall(callingPackage, method, arg, extras)
            }
        }
    }

    private fun handleCall(
        pkgName: String,
        method: String,
        recordJson: String?,
        extras: Bundle?
    ): Bundle {
        // The flag is per instance, so the analytics report is sent only for the first call this
        // object handles, whatever that call's outcome.
        if (!initialized) {
            initialized = true
            AnalyticsDelegate.reportProviderCall(method, pkgName, TAG)
        }

        Logger.i(TAG, "pkgName is $pkgName");
        val bundle = Bundle()
        if (pkgName.isBlank()) {
            Logger.i(TAG, "pkgName is null");
            bundle.putString("resultCode", ERR_NOT_PASS)
            return bundle
        }
        if (!SignWhitelist.whitelist.containsKey(pkgName)) {
            Logger.i(TAG, "pkgName is not pass");
            bundle.putString("resultCode", ERR_NOT_PASS)
            return bundle
        }

        val signature = getCallerSign(pkgName)
        if (signature.isNullOrBlank()) {
            Logger.i(TAG, "sign is null");
            bundle.putString("resultCode", ERR_SIGN_ERROR)
            return bundle
        }

        if (!isSignValid(pkgName, signature)) {
            Logger.i(TAG, "sign is not pass");
            bundle.putString("resultCode", ERR_SIGN_ERROR)
            return bundle
        }

        // Checks run in order: a blank or unlisted package gives 1002, a missing or unmatched
        // signature gives 1003, and only then is the method looked at; any other method name gives
        // 1001.
        if (method == "fast_apps_recent") {
            Logger.i(TAG, "call-->INSERT_FAST_APP_RECENT")
            return saveRecentApp(recordJson, extras)
        } else {
            Logger.e(TAG, "call-->unKnow URI : $method")
            bundle.putString("resultCode", "1001")
        }

        return bundle

    }

    fun isSignValid(pkgName: String?, callerSign: String?): Boolean {
        if (pkgName.isNullOrBlank()) {
            return false
        }

        if (callerSign.isNullOrBlank()) {
            return false
        }

        val sign = SignWhitelist.whitelist[pkgName]
        // A whitelist entry may hold several signatures joined by "|", e.g. "AAA|BBB" becomes
        // [AAA, BBB], and the caller's signature must equal one of them exactly.
        val signs: List<String>? = sign?.split("|")
        if (signs.isNullOrEmpty()) {
            return false
        }
        Logger.d(TAG, "callerSign : $callerSign")
        if (signs.contains(callerSign)) {
            return true
        }

        return false
    }

    /**
     * 获取签名信息
     */
    fun getCallerSign(pkgName: String?): String? {
        if (pkgName.isNullOrBlank()) {
            return null
        }

        return SignatureResolver.getAppSignature(
            AppContext.globalContext,
            pkgName
        )
    }

    fun getHiboardStateCode(): String {
        val protocolState = ClosePolicy.isProtocolAgreed()
        Logger.d(TAG, "HiboardState protocolState : $protocolState")
        if (!protocolState) {
            return "1005"
        }
        Logger.d(TAG, "HiboardState : ok")
        return "200"
    }

    fun saveRecentApp(recordJson: String?, extras: Bundle?): Bundle {
        val bundle = Bundle()
        if (recordJson == null) {
            Logger.i(TAG, "save recent error: arg is null")
            bundle.putString("resultCode", ERR_ARG_IS_NULL)
            return bundle
        }
        // Rejects with 1005 when the protocol has not been agreed, before extras are read; a
        // missing extras bundle just leaves the click source empty.
        if (getHiboardStateCode() == "1005") {
            Logger.i(TAG, "save recent error: HiboardState error ")
            bundle.putString("resultCode", "1005")
            return bundle
        }
        var clickSource = ""
        if (extras == null) {
            Logger.i(TAG, "extras is null")
        } else {
            clickSource = extras.getString("source", "")
        }

        // runBlocking holds the calling thread until the save finishes or the 15000 ms timeout
        // fires; a null or false save result counts as failure and gives 1006.
        return runBlocking {
            try {
                withTimeout(15000L) {
                    val localDataManager = FastAppDiModule.fastAppManager
                    val isSaveSuccess = localDataManager.saveAndUpDataRecentFastApp(recordJson, clickSource)
                    if (isSaveSuccess == true) {
                        bundle.putString("resultCode", "200")
                    } else {
                        bundle.putString("resultCode", ERR_DATA_BASE_SAVE_FAIL)
                    }
                    bundle
                }
            } catch (requestTimeout: TimeoutCancellationException) {
                Logger.e(TAG, "delete recent timeout error: $requestTimeout")
                bundle.putString("resultCode", ERR_TIME_OUT)
                bundle
            } catch (e: Throwable) {
                Logger.e(TAG, "delete recent error: $e")
                bundle.putString("resultCode", ERR_OTHER)
                bundle
            }
        }
    }


    companion object {
        val ERR_NOT_PASS = "1002"
        val ERR_SIGN_ERROR = "1003"
        val ERR_ARG_IS_NULL = "1004"
        private val TAG = "CommonFastAppContentProvider"
        val ERR_DATA_BASE_SAVE_FAIL = "1006"
        val ERR_TIME_OUT = "1007"
        val ERR_OTHER = "1010"

    }


}

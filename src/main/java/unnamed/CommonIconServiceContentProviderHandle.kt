/*
 * Answers a content provider call only for callers whose package is a key in SignWhitelist and
 * whose resolved signature is one of that key's listed signatures; other callers get an error
 * code. After those checks it dispatches on the method string, and only "fast_apps_recent" is
 * handled: it saves a recent fast app once the protocol flag is accepted. Every outcome is a
 * Bundle holding a string under "resultCode", with "200" as the success value. The save blocks the
 * calling thread for at most TIMEOUT_MILLIS.
 */
package unnamed

import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class CommonIconServiceContentProviderHandle {
    /**
     * This is a getter with no backing field, so each read checks FeatureFlags again and a change
     * in acceptance applies on the next call.
     */
    private val hiBoardProtocolState: String
        get() = run {
            val acceptState = FeatureFlags.isHiboardProtocolAccepted()
            Logger.d(TAG, "HiboardState protocolState : $acceptState")
            if (acceptState) {
                HIBOARD_STATE_ENABLE_CODE
            } else {
                HIBOARD_STATE_ERROR_CODE
            }
        }

    /**
     * Built on first use; it forwards its four arguments in order to handleCall, so its first
     * argument arrives there as the package name in uri.
     */
    val invoker: (String, String, String?, Bundle?) -> Bundle by lazy {
        object : (String, String, String?, Bundle?) -> Bundle {
            override fun invoke(callingPackage: String, method: String, arg: String?, extras: Bundle?): Bundle {
                return handleCall(callingPackage, method, arg, extras)
            }
        }
    }

    /**
     * The checks run in a fixed order and the first failure returns at once. A blank name or a
     * name missing from the whitelist gives PKG_NAME_ERROR_CODE. A missing or mismatched signature
     * gives HIBOARD_STATE_ENABLE_ERROR_CODE. An unknown method gives
     * HIBOARD_STATE_INNER_ERROR_CODE.
     */
    fun handleCall(uri: String, method: String, arg: String?, extras: Bundle?): Bundle {
        // Only the first call on this instance reports to analytics; later calls skip it.
        if (!initialized) {
            initialized = true
            AnalyticsDelegate.reportProviderCall(
                method,
                uri,
                "CommonFastAppContentProvider",
            )
        }
        Logger.i(TAG, "pkgName is $uri")
        val resultCallContentProvider = Bundle()
        if (uri.isBlank()) {
            Logger.i(TAG, "pkgName is null")
            resultCallContentProvider.putString("resultCode", PKG_NAME_ERROR_CODE)
            return resultCallContentProvider
        }

        if (!SignWhitelist.whitelist.containsKey(uri)) {
            Logger.i(TAG, "pkgName is not pass")
            resultCallContentProvider.putString("resultCode", PKG_NAME_ERROR_CODE)
            return resultCallContentProvider
        }

        // The signature comes from the system lookup for that package, not from anything the
        // caller passes.
        val sign = getPackageSign(uri)
        if (sign == null || sign.isBlank()
        ) {
            Logger.i(TAG, "sign is null")
            resultCallContentProvider.putString("resultCode", HIBOARD_STATE_ENABLE_ERROR_CODE)
            return resultCallContentProvider
        }
        if (!checkCallerSign(uri, sign)) {
            Logger.i(TAG, "sign is not pass")
            resultCallContentProvider.putString("resultCode", HIBOARD_STATE_ENABLE_ERROR_CODE)
            return resultCallContentProvider
        }
        return when (method) {
            INSERT_FAST_APP_RECENT -> {
                Logger.i(TAG, "call-->INSERT_FAST_APP_RECENT")
                saveAndUpDataRecentFastApp(arg, extras)
            }

            else -> {
                Logger.e(TAG, "call-->unKnow URI : $method")
                resultCallContentProvider.putString("resultCode", HIBOARD_STATE_INNER_ERROR_CODE)
                resultCallContentProvider
            }
        }
    }

    /**
     * check caller sign
     *
     * @param pkgName pkgName
     * @param callerSign caller sign
     * @return is pass
     */

    fun checkCallerSign(pkgName: String?, callerSign: String?): Boolean {
        if (pkgName == null || pkgName.isBlank()) {
            return false
        }
        if (callerSign == null || callerSign.isBlank()) {
            return false
        }
        // A whitelist value can hold several signatures joined by '|'. For example, "A|B" becomes
        // [A, B], and a caller sign "B" passes only on an exact match. A missing key gives null
        // and fails. An empty value splits to one empty entry, which a non-blank sign can never
        // match.
        val pkgSign = SignWhitelist.whitelist[pkgName]
        val signList = pkgSign?.split("|")
        if (signList.isNullOrEmpty()) {
            return false
        }
        Logger.d(TAG, "callerSign : $callerSign")
        return signList.contains(callerSign)
    }

    /**
     * 获取包名对应的签名信息
     *
     * @param packageName 将要获取的包名
     * @return 包名对应的签名信息
     */

    fun getPackageSign(packageName: String?): String? {
        if (packageName == null || packageName.isBlank()) {
            return null
        }
        // The lookup uses the application-wide context, so it does not depend on the caller's
        // context.
        return SignatureResolver.getSignature(AppContext2.globalContext, packageName)
    }

    /**
     * 保存最近使用的快应用
     *
     * @param arg 最近使用的快应用的packageName
     * @return 保存的结果
     */

    fun saveAndUpDataRecentFastApp(arg: String?, extras: Bundle?): Bundle {
        val result: Bundle = Bundle()
        if (arg == null) {
            Logger.i(TAG, "save recent error: arg is null")
            result.putString(CALLBACK_KEY, ARG_NULL_ERROR_CODE)
            return result
        }
        // The protocol state is checked only after arg is known to be non-null; a rejected
        // protocol returns HIBOARD_STATE_ERROR_CODE without saving.
        val hiBoardState: String = hiBoardProtocolState
        if (HIBOARD_STATE_ERROR_CODE == hiBoardState) {
            Logger.i(TAG, "save recent error: HiboardState error ")
            result.putString(CALLBACK_KEY, HIBOARD_STATE_ERROR_CODE)
            return result
        }

        var clickSource: String = ""

        if (extras == null) {
            Logger.i(TAG, "extras is null")
        } else {
            // A missing "source" key gives an empty click source, the same as having no extras.
            clickSource = extras.getString("source", "")
        }

        // This blocks the calling thread for up to TIMEOUT_MILLIS while saveRecentFastApp runs.
        return runBlocking {
            // TimeoutCancellationException must be caught before Throwable because it is also a
            // Throwable. A timeout gives TIMEOUT_ERROR_CODE, and any other failure gives
            // INSERT_FAST_APP_INNER_ERROR_CODE.
            try {
                withTimeout(TIMEOUT_MILLIS) {
                    val insertApp = ServiceCardHost.instance.analytics.saveRecentFastApp(arg, clickSource)
                    // A false return from the save maps to INSERT_FAST_APP_ERROR_CODE, which is
                    // separate from the failure and timeout codes.
                    if (insertApp) {
                        result.putString(CALLBACK_KEY, HIBOARD_STATE_ENABLE_CODE)
                    } else {
                        result.putString(CALLBACK_KEY, INSERT_FAST_APP_ERROR_CODE)
                    }
                    result
                }
            } catch (e: TimeoutCancellationException) {
                Logger.e(TAG, "delete recent timeout error: $e")
                result.putString(CALLBACK_KEY, TIMEOUT_ERROR_CODE)
                result
            } catch (e: Throwable) {
                Logger.e(TAG, "delete recent error: $e")
                result.putString(CALLBACK_KEY, INSERT_FAST_APP_INNER_ERROR_CODE)
                result
            }
        }

    }

    /**
     * This is per instance and has no synchronization; it only gates the one-time analytics report
     * in handleCall.
     */
    private var initialized = false

    companion object {
        private const val TAG = "CommonFastAppContentProvider"
        private const val CALLBACK_KEY = "resultCode"
        private const val INSERT_FAST_APP_RECENT = "fast_apps_recent"
        private const val HIBOARD_STATE_ENABLE_CODE = "200"
        private const val HIBOARD_STATE_INNER_ERROR_CODE = "1001"
        private const val PKG_NAME_ERROR_CODE = "1002"
        private const val HIBOARD_STATE_ENABLE_ERROR_CODE = "1003"
        private const val ARG_NULL_ERROR_CODE = "1004"
        private const val HIBOARD_STATE_ERROR_CODE = "1005"
        private const val INSERT_FAST_APP_ERROR_CODE = "1006"
        private const val TIMEOUT_ERROR_CODE = "1007"
        private const val INSERT_FAST_APP_INNER_ERROR_CODE = "1010"
        private const val TIMEOUT_MILLIS = 15000L
    }
}

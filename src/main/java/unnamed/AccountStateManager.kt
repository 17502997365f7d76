/*
 * Tracks whether the user is signed in and what country code the account has, and derives an
 * age-restriction category from them. requestLoginState queues callers and starts fetchLoginState.
 * fetchLoginState calls HnAuthHelper.loginWithChannel on a coroutine, then records the result or
 * timeout on AccountLauncher.callbackExecutor and drains the queue. The country code comes first
 * from the current account info, then from the locally saved value, then from a content provider
 * query, and it is written back locally. refreshAccountType turns the derived category into an
 * event-bus post and a local broadcast. checkLoginSuspend offers a suspending path that writes the
 * same shared fields.
 */
package unnamed

import android.app.Activity
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AccountStateManager {
    /**
     * The value counts as current only while loginState is 1. Results, setLoggedIn and timeouts
     * write it, and a timeout always writes false.
     */
    private var isLoggedIn: Boolean = false
    /**
     * Cache used by getCountryCodeFromId, which returns it without querying once it is non-blank.
     */
    var countryCode: String = ""
    // 登录状态：1 已获取，2 超时，3 获取中，4 未登录
    private var loginState: Int = 0
    /**
     * Holds the resultCode from the latest login result, or -1 after a timeout.
     */
    private var loginCode: Int = -1
    /**
     * Callers waiting for a fetch to finish. Iterating a CopyOnWriteArrayList walks a snapshot, so
     * removing entries inside the loops below is allowed.
     */
    private val loginStateCallbacks =
        CopyOnWriteArrayList<(Boolean) -> Unit>()// 使用线程安全的列表

    // 根据年龄组标识解析账号类型
    private fun parseAccountType(ageGroupFlag: String?): AgeRestrictionType {
        // Any other flag, including null, falls back to AdultOrDefault. For example, "2" gives
        // Child and "5" gives AdultOrDefault.
        return when (ageGroupFlag) {
            "0" -> AgeRestrictionType.AdultOrDefault
            "2" -> AgeRestrictionType.Child
            "1" -> AgeRestrictionType.Teenage
            else -> AgeRestrictionType.AdultOrDefault
        }
    }

    /**
     * 获取当前账号类型
     */
    fun getAccountType(isFromOutSide: Boolean?): AgeRestrictionType {
        Logger.d("AccountStateManager getAccountType start isFromOutSide $isFromOutSide")
        var accountInfo = AccountInfoManager.getCurrentAccountInfo()
        if (accountInfo == null) {
            accountInfo = AccountLocalDataHelper.getAccountInfoNow()
        }
        // 账号信息中没有国家码时，使用本地保存的国家码
        var countryCode: String? = accountInfo?.countryCode
        if (countryCode.isNullOrBlank()) {
            countryCode = AccountLocalDataHelper.getCountryCode()
        }
        Logger.d("AccountStateManager getAccountType end countryCode $countryCode")

        // The comparison is case-sensitive. For example, "US" gives CountryRestriction, while null
        // or "" defers to the age flag.
        return if (countryCode.isNullOrEmpty() || countryCode == "CN") {
            parseAccountType(accountInfo?.ageGroupFlag)
        } else {
            AgeRestrictionType.CountryRestriction
        }
    }

    /**
     * 线程安全的国家码获取
     */
    @Synchronized
    fun getCountryCodeFromId(): String {
        // @Synchronized makes concurrent callers wait here, so only one provider query runs at a
        // time. Later callers then hit this cache.
        if (!countryCode.isNullOrBlank()) return countryCode

        Logger.d("AccountStateManager getCountryCodeFromID")
        val uri =
            Uri.parse("content://com.hihonor.id.api.provider/has_login")
        var cursor: Cursor? = null

        try {
            val contentResolver: ContentResolver? =
                ServiceGlobals.appContext?.contentResolver
            // An unstable client means a crash in the provider's process shows up as an exception,
            // which is caught below.
            val providerClient: ContentProviderClient? =
                contentResolver?.acquireUnstableContentProviderClient(uri)

            cursor = providerClient?.query(uri, null, null, null, null)

            // Rows without the column are skipped, and each matching row overwrites the previous
            // one, so the last such row wins.
            while (cursor?.moveToNext() == true) {
                val countryCodeIndex = cursor.getColumnIndex("user_country_code")
                if (countryCodeIndex == -1) {
                    Logger.i("AccountStateManager account countryCodeIndex index -1")
                    continue
                }
                // Uppercasing turns "cn" into "CN", the form the account-type checks compare
                // against.
                countryCode = cursor.getString(countryCodeIndex).uppercase()
                AccountLocalDataHelper.setCountryCode(countryCode)
            }
        } catch (e: Exception) {
            Logger.e("AccountStateManager getCountryCodeFromID Exception : ${e.message}")
            // Resetting to "" on failure keeps the cache blank, so the next call queries again.
            countryCode = ""
        } finally {
            cursor?.close()
        }
        Logger.d("AccountStateManager getCountryCodeFromID $countryCode")
        return countryCode
    }

    /**
     * 获取当前登录状态
     */
    fun requestLoginState(loginStateCallback: (Boolean) -> Unit) {
        Logger.i("AccountStateManager", "getLoginState initState : $loginState")
        // State 1 answers at once from the cached flag. A timeout (state 2) or a logged-out state
        // (4) falls through and fetches again.
        if (loginState == 1) {
            loginStateCallback.invoke(isLoggedIn)
            return
        }
        // The same lambda instance is never queued twice, so it cannot be invoked twice by one
        // fetch.
        if (loginStateCallbacks.contains(loginStateCallback)) {
            Logger.i("AccountStateManager", "the same")
            return
        }
        // The callback is added before the lock, so a fetch already running (state 3) still
        // delivers to it when it finishes.
        loginStateCallbacks.add(loginStateCallback)
        synchronized(this) {
            // Setting state 3 inside the lock means only one of several concurrent callers starts
            // fetchLoginState.
            if (loginState == 3) {
                return
            }
            loginState = 3
            fetchLoginState()
        }
    }

    fun setLoginState(index: Int) {
        loginState = index
    }

    fun setLoggedInFlag(isLoggedIn: Boolean) {
        this.isLoggedIn = isLoggedIn
    }

    fun setLoginCode(resultCode: Int) {
        loginCode = resultCode
    }

    fun isLoggedInFlag(): Boolean {
        return isLoggedIn
    }

    fun getLoginStateCode(): Int {
        return loginState
    }

    fun checkOnResult(
        context: Activity,
        onResultCallback: (success: Boolean, data: Boolean) -> Unit
    ) {
        try {
            // 尝试调用 isAvailable 方法，如果不抛异常视为成功
            val isAvailable = HnAuthHelper.isAvailable(context)
            // 无异常时，返回 success 为 true，以及 isAvailable 的实际结果
            onResultCallback(true, isAvailable)
        } catch (e: Exception) {
            // 捕获到异常时，返回 success 为 false，date 为 false
            onResultCallback(false, false)
        }
    }
    
    private fun fetchLoginState() {
        // Runs the login query on the default dispatcher. Its outcome arrives only through the two
        // AccountRestService callbacks.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            HnAuthHelper.loginWithChannel(
                ServiceGlobals.appContext,
                15,
                object : AccountRestService {
                    override fun onResult(loginState: Boolean, resultCode: Int) {
                        Logger.i("AccountStateManager", "getLoginState : $loginState")

                        // The flag and code are written before loginState becomes 1, because
                        // requestLoginState returns isLoggedIn as soon as it sees 1.
                        AccountLauncher.callbackExecutor.execute {
                            setLoggedInFlag(loginState)
                            setLoginCode(resultCode)
                            setLoginState(1)
                            Logger.i("AccountStateManager", "callbackList " + loginStateCallbacks.size)
                            // Each callback is removed after it runs, so the list is empty for the
                            // next fetch.
                            for (callBack in loginStateCallbacks) {
                                callBack?.invoke(loginState)
                                loginStateCallbacks.remove(callBack)
                            }
                        }
                    }

                    override fun timeout() {
                        Logger.i("AccountStateManager", "getLoginState timeout")
                        AccountLauncher.callbackExecutor.execute {
                            setLoggedInFlag(false)
                            setLoginCode(-1)
                            // State 2 rather than 1 makes the next requestLoginState start a fresh
                            // fetch. Queued callbacks receive false.
                            setLoginState(2)
                            for (callBack in loginStateCallbacks) {
                                callBack?.invoke(false)
                                loginStateCallbacks.remove(callBack)
                            }
                        }
                    }
                }
            )
        }
    }

    fun setLoggedIn(loginSuccess: Boolean) {
        isLoggedIn = loginSuccess
        // For example, setLoggedIn(false) gives state 4, which requestLoginState treats as needing
        // a new fetch. The cached result code and user id in AccountInfoManager are cleared either
        // way.
        loginState =
            if (loginSuccess) 1 else 4
        AccountInfoManager.resultCode = 0
        AccountInfoManager.cachedUserId = ""
    }

    /**
     * This path neither queues callbacks nor sets state 3, so it can run alongside
     * fetchLoginState. The isActive checks skip resuming a continuation that was already
     * cancelled.
     */
    suspend fun checkLoginSuspend(): Boolean = suspendCancellableCoroutine { continuation ->
        if (getLoginStateCode() == 1) {
            if (continuation.isActive) {
                continuation.resume(isLoggedInFlag())
            }
        } else {
            HnAuthHelper.loginWithChannel(
                ServiceGlobals.appContext,
                15,
                object : AccountRestService {
                    override fun onResult(isLoginBySync: Boolean, resultCode: Int) {
                        Logger.i("AccountStateManager", "isLoginBySync : $isLoginBySync")
                        // These writes happen on whatever thread delivers the callback, not on
                        // callbackExecutor as in fetchLoginState.
                        AccountStateManager.setLoggedInFlag(isLoginBySync)
                        AccountStateManager.setLoginCode(resultCode)
                        AccountStateManager.setLoginState(1)
                        if (continuation.isActive) {
                            continuation.resume(isLoginBySync)
                        }
                    }

                    override fun timeout() {
                        Logger.i("AccountStateManager", "isLoginBySync timeout")
                        AccountStateManager.setLoggedInFlag(false)
                        AccountStateManager.setLoginCode(-1)
                        AccountStateManager.setLoginState(2)
                        if (continuation.isActive) {
                            continuation.resume(false)
                        }
                    }
                })
        }
    }

    //判断用户是否是儿童账号
    fun isChildAccount(): Boolean {
        // The country code is not considered here, so a "2" flag counts as a child even where
        // getAccountType would return CountryRestriction.
        val accountInfo = AccountInfoManager.getCurrentAccountInfo()
        return if (accountInfo == null) {
            AccountLocalDataHelper.getAccountInfoNow()?.ageGroupFlag == "2"
        } else {
            accountInfo.ageGroupFlag == "2"
        }
    }

    //判断内部功能是否开启
    fun checkInnerFeature(
        context: Activity?,
        innerFeatureType: AccountFacade.VerifyType
    ): Boolean {
        // Maps each VerifyType to the UnionFun of the same name, and AccountLauncher decides
        // whether that feature is on.
        val unionFun: UnionFun = when (innerFeatureType) {
            AccountFacade.VerifyType.BIND_MOBILE_PHONE -> {
                UnionFun.BIND_MOBILE_PHONE
            }

            AccountFacade.VerifyType.REAL_NAME_VERIFY -> {
                UnionFun.REAL_NAME_VERIFY
            }
        }
        return AccountLauncher.checkUnionFeature(
            context,
            unionFun
        )
    }

    /**
     * 刷新年龄型账号类型，并发送账号类型事件和广播
     */
    suspend fun refreshAccountType() {
        // Returns as soon as the coroutine is launched. The branch below runs later on the default
        // dispatcher.
        getAccountTypeByAsync {
            when (it) {
                AgeRestrictionType.Teenage -> {
                    LiveEventBus.get("account_type_event", String::class.java)
                        .post("account_type_teenage")

                    val context = ServiceGlobals.appContext
                    context?.let {
                        sendAccountTypeReadyBroadcast(context, false)
                    }

                }

                // These categories post no bus event and send the broadcast with isNeedShowDialog
                // true. The other branches pass false.
                AgeRestrictionType.Child, AgeRestrictionType.CountryRestriction -> {
                    val context = ServiceGlobals.appContext
                    context?.let {
                        sendAccountTypeReadyBroadcast(context, true)
                    }
                }
                else -> {
                    LiveEventBus.get("account_type_event", String::class.java)
                        .post("account_type_default")
                    val context = ServiceGlobals.appContext
                    context?.let { sendAccountTypeReadyBroadcast(context, false) }
                }
            }
        }
    }

    /**
     * 用户账号类型获取成功广播
     */
    private fun sendAccountTypeReadyBroadcast(context: Context, isNeedShowDialog: Boolean) {
        val intent = Intent()
        intent.action = "android.hihonor.action.account_type_ready"
        intent.putExtra("isNeedShowDialog", isNeedShowDialog)
        // LocalBroadcastManager delivers only to receivers registered through it inside this
        // process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun getAccountTypeByAsync(callBack: (AgeRestrictionType) -> Unit) {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            var accountInfo = AccountInfoManager.getCurrentAccountInfo()
            if (accountInfo == null) {
                accountInfo = AccountLocalDataHelper.getAccountInfoNow()
            }
            // 账号信息中没有国家码时，依次从本地和账号服务获取
            var countryCode: String? = accountInfo?.countryCode
            if (countryCode.isNullOrBlank()) {
                countryCode = AccountLocalDataHelper.getCountryCode()
            }
            // The code is still blank here after both local sources, so the account service is
            // queried. That call may block on the provider, which is why this runs inside the
            // coroutine.
            if (countryCode.isBlank()) {
                countryCode = getCountryCodeFromId()
            }
            Logger.d("AccountStateManager", "getAccountType countryCode $countryCode")
            // Written back even when every source came up empty, in which case "" is stored.
            AccountLocalDataHelper.setCountryCode(countryCode)
            // For example, an empty code or "CN" uses the age flag, and "DE" gives
            // CountryRestriction.
            if (countryCode.isEmpty() || countryCode == "CN") {
                callBack.invoke(parseAccountType(accountInfo?.ageGroupFlag))
            } else {
                callBack.invoke(AgeRestrictionType.CountryRestriction)
            }
        }
    }

    fun openBindPhonePage(activity: Activity?) {
        AccountLauncher.openBindPhonePage(activity)
    }

    fun openRealNameVerifyPage(activity: Activity?) {
        AccountLauncher.openRealNameVerifyPage(activity)
    }
}

/*
 * Wraps account access in one object that forwards most calls to AccountInfoManager, with a few
 * going to AccountLocalDataHelper, AccountStateManager, AccountLauncher or ServiceGlobals. Field
 * getters read the current account synchronously and turn missing values into empty strings, while
 * the request methods answer through callbacks. A mobile number is resolved in a fixed order:
 * first the token in AccountInfoManager, then the locally stored number, then a remote or direct
 * fetch. setDebug fills the ServiceGlobals settings and initializes MMKV when it is given a
 * context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.account.domain.model.UserInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import retrofit2.Retrofit

@Suppress("unused")
object AccountUtil {

    /**
     * With needCheckMock true, an account equal to the package-level accountInfo value also counts
     * as not logged in; with false, only a null account does.
     */
    fun isNotLoggedIn(needCheckMock: Boolean): Boolean {
        return if (needCheckMock) {
            AccountInfoManager.getCurrentAccountInfo() == null || AccountInfoManager.getCurrentAccountInfo() == unnamed.accountInfo
        } else {
            AccountInfoManager.getCurrentAccountInfo() == null
        }
    }

    suspend fun getAuthCode(): String? {
        // 超时或异常时返回空字符串
        return try {
            // Waits at most 10 seconds for awaitUserId. A timeout or any other Throwable is caught
            // below and becomes an empty string, so callers get null only when awaitUserId itself
            // returns null.
            withTimeout(10000L) {
                AccountInfoManager.awaitUserId()
            }
        } catch (e: Throwable) {
            ""
        }
    }

    /**
     * Prefers a non-blank token from AccountInfoManager and otherwise falls back to the locally
     * stored number, which may be null. A token of only spaces counts as missing.
     */
    fun getMobileNumber(): String? {
        val phone = AccountInfoManager.token
        return if (phone.isBlank()) AccountLocalDataHelper.getPhoneNumber() else phone
    }

    enum class AccountInfoField {
        UserID,
        DisplayName,
        HeadPictureURL,
        MobileNumber,
        AgeGroupFlag,
        CountryCode,
    }

    /**
     * Each branch reads the current account again, and the trailing elvis maps a missing account
     * or field to an empty string, so with no account every field returns "".
     */
    fun getAccountField(type: AccountInfoField): String {
        return when (type) {
            AccountInfoField.UserID -> AccountInfoManager.getCurrentAccountInfo()?.accountId
            AccountInfoField.DisplayName -> AccountInfoManager.getCurrentAccountInfo()?.displayName
            AccountInfoField.HeadPictureURL -> AccountInfoManager.getCurrentAccountInfo()?.headPictureURL
            AccountInfoField.MobileNumber -> getMobileNumber()
            AccountInfoField.AgeGroupFlag -> AccountInfoManager.getCurrentAccountInfo()?.ageGroupFlag
            AccountInfoField.CountryCode -> AccountInfoManager.getCurrentAccountInfo()?.countryCode
        } ?: ""
    }

    /**
     * 获取用户信息
     */
    fun requestAccountField(type: AccountInfoField, isRemote: Boolean? = true, block: ((String?) -> Unit)) {
        // MobileNumber first checks login state and answers "" when logged out. Every other field
        // waits for requestAccountInfo and maps a null account or field to "".
        when (type) {
            AccountInfoField.MobileNumber -> {
                AccountStateManager.requestLoginState { isLoggedIn ->
                    if (!isLoggedIn) {
                        block.invoke("")
                    } else {
                        dealPhoneNumber(isRemote, block)
                    }
                }
            }
            else -> {
                AccountInfoManager.requestAccountInfo {
                    when (type) {
                        AccountInfoField.UserID -> {
                            block.invoke(it?.accountId ?: "")
                        }
                        AccountInfoField.DisplayName -> {
                            block.invoke(it?.displayName ?: "")
                        }
                        AccountInfoField.HeadPictureURL -> {
                            block.invoke(it?.headPictureURL ?: "")
                        }
                        AccountInfoField.AgeGroupFlag -> {
                            block.invoke(it?.ageGroupFlag ?: "")
                        }
                        AccountInfoField.CountryCode -> {
                            block.invoke(it?.countryCode ?: "")
                        }
                        else -> {
                            // This branch exists only so the when over the enum is exhaustive,
                            // since MobileNumber is already routed to the login-state branch
                            // above.
                            block.invoke("")
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the cache only when both AccountFacade and the current account info report no login;
     * if either one shows a login, nothing is cleared. The clearing runs on a background
     * coroutine.
     */
    fun initAccount() {
        //防止未登陆时，缓存过期未清理
        if (AccountFacade.isLoggedIn() || !isNotLoggedIn(false)) {
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            AccountInfoManager.clearAccountCache(notLogin = true)
        }
    }

    /**
     * All settings are stored in ServiceGlobals first. MMKV.initialize runs only when a context is
     * given, so a null context leaves MMKV uninitialized here.
     */
    fun setDebug(context: Context?, debug: Boolean, isTestServer: Boolean, retrofitBuilder: () -> Retrofit, clientId: String) {
        ServiceGlobals.appContext = context
        ServiceGlobals.isDebugMode = debug
        ServiceGlobals.isTestMode = isTestServer
        ServiceGlobals.retrofitProvider = retrofitBuilder
        ServiceGlobals.serverType = clientId

        context?.let {
            MMKV.initialize(context)
        }
    }

    fun changeDebug(debug: Boolean) {
        ServiceGlobals.isDebugMode = debug
    }

    fun setToken(phone: String?) {
        AccountInfoManager.userId = phone
    }

    /** Hands [block] the account id last saved through [setToken]. */
    fun getAccountInfoSuspendCallback(block: (String?) -> Unit) {
        AccountInfoManager.getUserIdWithCallback(block)
    }

    private fun dealPhoneNumber(isRemote: Boolean?, block: ((String?) -> Unit)) {
        // Runs on Dispatchers.Default, so block is invoked on a background thread, never on the
        // caller's. Only isRemote == true takes the remote path, and null behaves like false.
        CoroutineScope(Dispatchers.Default).launch {
            val phoneNumber = AccountInfoManager.token
            if (phoneNumber.isBlank()) {
                val mobileNumber = AccountLocalDataHelper.getPhoneNumber()
                if (mobileNumber.isNullOrBlank()) {
                    if (isRemote == true) {
                        //从服务端接口获取
                        fetchAccessToken(block)
                    } else {
                        AccountInfoManager.fetchUserIdDirect(block)
                    }
                } else {
                    block.invoke(mobileNumber)
                }
            } else {
                // The token was non-blank above, so getAccountField reads it again through
                // getMobileNumber and normally returns that same token.
                block.invoke(getAccountField(AccountInfoField.MobileNumber))
            }
        }
    }

    fun startLogin(activity: Activity?, mock: Boolean) {
        AccountInfoManager.loginOrJumpToHonorId(activity, mock)
    }

    fun logout() {
        AccountInfoManager.registerLoginReceiver()
    }


    fun addLoginCallback(block: ((String?, Int?) -> Unit)?) {
        AccountInfoManager.requestLoginResult(block)
    }


    /**
     * Reads the current account again on every access; nothing is cached here.
     */
    val accountInfo: AccountInfo?
        get() = AccountInfoManager.getCurrentAccountInfo()

    /**
     * 获取账号信息live数据
     */
    val accountInfoLiveData: LiveData<AccountInfo?>
        get() = AccountInfoManager.getAccountInfoLiveData()

    /**
     * 是否为可获取账号信息的地区
     */
    fun isRegionAllowed(): Boolean {
        // Only result codes 39 and 5 block the region; any other code returns true.
        return !(AccountInfoManager.resultCode == 39
                || AccountInfoManager.resultCode == 5)
    }

    fun getAuthorizationHeader(context: Activity?): String {
        return AccountLauncher.authorizationHeaderOf(context)
    }

    suspend fun getAccountInfoSuspend(): AccountInfo? {
        return AccountLocalDataHelper.getAccountInfo()
    }

    /**
     * 协程获取手机号
     */
    suspend fun getMobileNumber(isFromLocal: Boolean): String? {
        return AccountInfoManager.getUserIdAndSaveSync(isFromLocal)
    }

    fun setOnBackListener(onBack: ((String?) -> Unit)) {
        AccountInfoManager.getUserIdWithCallback(onBack)
    }

    fun refreshAccount() {
        AccountInfoManager.loadAccountInfo()
    }

    fun login(context: Context, successListener: ((AccountInfo?, Int?) -> Unit)? = null, errorListener: ((Int?) -> Unit)? = null) {
        AccountInfoManager.loginAndAuth(context, successListener, errorListener)
    }

    fun openLoginPage(activity: Activity?) {
        AccountInfoManager.loginCloudAccountFromMine(activity)
    }

    fun clearLoginState() {
        AccountInfoManager.unregisterAccountReceiver()
    }

    fun setTracker(tracker: StringCallback2) {
        AccountLauncher.setTracker(tracker)
    }

    fun fetchAccessToken(block: ((String?) -> Unit)?) {
        AccountInfoManager.fetchUserIdAsync(block)
    }

    suspend fun saveUserInfo(accountInfo: UserInfo?, isFailed: Boolean) {
        // A null UserInfo is passed on as null. Otherwise the result of withSystemProperty is
        // stored together with isFailed.
        AccountInfoManager.setAccountInfoFromCertified(accountInfo?.let { it.withSystemProperty() }, isFailed)
    }
}

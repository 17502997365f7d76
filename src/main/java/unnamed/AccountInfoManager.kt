/*
 * Keeps the app's account state in one singleton: load state, last result code, token, user ids, a
 * LiveData holding the current AccountInfo, and a queue of one-shot callbacks waiting for a load
 * to finish. A load starts in loadAccountInfo, which asks AccountStateManager for the login state.
 * getUserInfo then uses local data if its account id matches the current user id and it has not
 * expired; otherwise it fetches remotely with a 15-second timeout. dealWithSuccess and
 * dealWithFailed set loadState, update the LiveData on the main dispatcher, drain the callbacks
 * and post ACCOUNT_EVENT strings on LiveEventBus. The login entry points build a Bundle and hand a
 * CloudLoginHandler to AccountLauncher.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.account.domain.model.AccountInfo
import com.hihonor.servicecore.account.domain.model.UserInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

object AccountInfoManager {
    /**
     * is getting data
     */
    var isSyncing = false

    /**
     * the token
     * **/
    var token = ""

    /**
     * 0 = not loaded, 2 = loaded, 3 = load failed;
     * 1 makes restoreLoadState open the Honor ID page
     */
    var loadState = 0
        /**
         * Only code in this module can write loadState; other callers read it or call
         * resetLoadState to put it back to 0.
         */
        internal set

    /**
     * cache callBack
     * **/
    internal val callbacks = CopyOnWriteArrayList<((AccountInfo?) -> Unit)?>()

    /**
     * the latest result code
     */
    var resultCode: Int? = 0

    /**
     * the latest userId
     */
    var userId: String? = null
        set(value) {
            // The field is always updated. The stored last account id changes only when an app
            // context exists: null or empty deletes it, and any other value, such as "abc", is
            // saved.
            field = value
            val weakContext = ServiceGlobals.appContext
            if (weakContext == null) return
            if (value.isNullOrEmpty()) {
                AccountLocalDataHelper.deleteLastAccountId()
            } else {
                AccountLocalDataHelper.saveLastAccountId(value)
            }
        }

    /**
     * getUserIdAndSaveSync checks this value before the LiveData account id. Any non-blank value
     * is returned at once, with no login-state request.
     */
    var cachedUserId: String? = null

    /**
     * Created on first access. getCurrentAccountInfo and the success, failure and clear paths all
     * read or update this one instance.
     */
    internal val accountInfoState: AccountInfoLiveData by lazy {
        AccountLiveDataFactory()
    }

    fun getCurrentAccountInfo(): AccountInfo? {
        return accountInfoState.getValue()
    }

    fun getAccountInfoLiveData(): LiveData<AccountInfo?> {
        return accountInfoState
    }

    /**
     * remoteUserInfo asks this object for the remote user info. Because it is a var, it can be
     * replaced before a load.
     */
    internal var accountInfoDispatcher = UserInfoUseCase(UserInfoRepository())
    /**
     * unregisterAccountReceiver unregisters this lazy instance, so registration has to use the
     * same object.
     */
    val receiver: BroadcastReceiver by lazy {
        AccountReceiverFactory()
    }

    /** Reloads the account once the network is back (NetworkStateObserver). */
    internal val loginObserver: Observer<Boolean> = NetworkStateObserver()

    /**
     * Removes the cached account and age-group preference entries first. It then hands
     * needCheckLoadingState and block to the login-state callback, which decides how the load
     * continues.
     */
    fun loadAccountInfo(needCheckLoadingState: Boolean? = true, block: (() -> Unit)? = null) {
        Logger.i("AccountInfoManager", "loadAccountInfo")
        AccountLauncher.removeSpKey(Constants.accountSpName)
        AccountLauncher.removeSpKey("sp_age_group")
        AccountStateManager.requestLoginState(LoadAccountInfoCallback(needCheckLoadingState, block))
    }

    internal fun innerLoadAccountInfo(context: Context, block: (() -> Unit)?) {
        Logger.i("AccountInfoManager", "innerLoadAccountInfo")
        // Uses the AIDL path, because launchAuthorization defaults useAidl to true. The account
        // result goes to LoadWithoutNetworkCallback.
        launchAuthorization(context, CloudLoginHandler(accountBack = LoadWithoutNetworkCallback(block)))
    }

    internal fun launchAuthorization(context: Context, loginHandler: CloudLoginHandler, useAidl: Boolean = true) {
        val bundle = Bundle()
        bundle.putInt("loginChannel", Constants.loginChannel)
        bundle.putInt("reqClientType", Constants.reqClientType)
        // needAuth and AIDL are always opposite. The default gives AIDL=true and needAuth=false;
        // loginAndAuth passes false and gets AIDL=false and needAuth=true.
        bundle.putBoolean("needAuth", !useAidl)
        bundle.putBoolean("AIDL", useAidl)
        AccountLauncher.launchLogin(context, bundle, loginHandler)
    }

    /**
     * 登录并授权
     */
    fun loginAndAuth(
        context: Context?,
        onAccountBack: ((info: AccountInfo?, loginChannel: Int?) -> Unit)? = null,
        block: ((result: Int?) -> Unit)? = null
    ) {
        Logger.i("AccountInfoManager", "loginAndAuth")
        val loginHandler = CloudLoginHandler(accountBack = LoginAuthLambda(onAccountBack, block))
        // With a null context nothing is launched, so neither onAccountBack nor block is ever
        // called.
        if (context != null) {
            launchAuthorization(context, loginHandler, false)
        }
    }

    // falls back to the application context when no activity is given
    internal fun loginFromActivity(activity: Activity?) {
        // An activity is preferred over the application context. If both are null, no login
        // starts.
        val context = activity ?: ServiceGlobals.appContext
        if (context != null) {
            loginAndAuth(context)
        }
    }

    internal fun getAuthCode(loginHandler: CloudLoginHandler) {
        Logger.i("AccountInfoManager", "getAuthCode")
        // The scope list is "openid" plus five scope values, each looked up by key. It goes into
        // createAuthBundle together with the app id and the login channel.
        val scopes = listOf(
            "openid",
            AccountLauncher.getScopeValue("scope_account_base_profile"),
            AccountLauncher.getScopeValue("scope_account_country"),
            AccountLauncher.getScopeValue("scope_account_mobile_number"),
            AccountLauncher.getScopeValue("scope_account_birthday"),
            AccountLauncher.getScopeValue("scope_account_list"),
        )
        val authBundle = HnAuthHelper.createAuthBundle(Constants.appId, Constants.loginChannel, scopes, true, true)
        AccountLauncher.requestAuthCode(authBundle, loginHandler)
    }

    /**
     * 从"我的"页面跳转至云空间登录
     */
    fun loginCloudAccountFromMine(context: Activity?) {
        Logger.i("AccountInfoManager", "loginCloudAccountFromMine")
        // A null activity returns before any login-state callback is registered.
        if (context == null) return
        AccountFacade.registerLoginStateCallback(LoginStateLambda(context))
    }

    fun loginOrJumpToHonorId(context: Activity?, needJumpToHonorId: Boolean? = true) {
        if (context != null) {
            // Result code 68 or 30 starts a fresh login with authorization. Any other code
            // triggers a load only when no account info is held yet. It then opens the Honor ID
            // page, unless needJumpToHonorId is false or null.
            if (hasSuccessCode()) {
                loginAndAuth(context)
            } else {
                if (getCurrentAccountInfo() == null) {
                    loadAccountInfo()
                }
                if (needJumpToHonorId == true) {
                    AccountLauncher.openHonorIdPage(context)
                }
            }
        }
    }

    /** The account broadcasts (login success among them) reach [receiver] once registered. */
    fun registerLoginReceiver() {
        // Any exception from registration is logged and swallowed here. registerAccountReceiver
        // below lets it propagate instead.
        try {
            // The package qualifier calls the top-level function. Unqualified, the call would
            // resolve to this object's registerAccountReceiver.
            unnamed.registerAccountReceiver()
        } catch (e: Exception) {
            Logger.e("AccountInfoManager", e)
        }
    }

    fun registerAccountReceiver() {
        unnamed.registerAccountReceiver()
    }

    fun unregisterAccountReceiver() {
        // Unregisters only while isSyncing is true. The flag is cleared before unregistering, so a
        // second call returns early.
        if (!isSyncing) return
        isSyncing = false
        try {
            ServiceGlobals.appContext?.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            Logger.e("AccountInfoManager", e)
        }
    }

    /** Whether a load may start: with checkLoading, not while one is running (loadState 1). */
    fun canLoadInfo(checkLoading: Boolean): Boolean = !checkLoading || loadState != 1

    /** Reloads the account info, as on the network's return. */
    fun refreshAccountInfo(needCheckLoadingState: Boolean) {
        loadAccountInfo(needCheckLoadingState)
    }

    // result codes 68 and 30 lead to a new login instead of reading the user id
    fun hasSuccessCode(): Boolean {
        // resultCode is nullable, and null counts as neither code.
        return resultCode == 68 || resultCode == 30
    }

    internal suspend fun getUserInfo(
        block: (() -> Unit)? = null,
    ) {
        val localData = AccountLocalDataHelper.getAccountInfo()
        Logger.d("AccountInfoManager", "localData is null ${localData == null}")
        // With no local data the remote fetch runs with needDealWithFailed=false. A failure then
        // takes the quiet branch of dealWithFailed, which does not clear the cache.
        if (localData == null) {
            remoteUserInfo(block, needDealWithFailed = false)
        } else {
            dealWithLocalDataAndRefresh(localData, block)
        }
    }

    suspend fun setAccountInfoFromCertified(
        accountInfo: UserInfo?,
        isFailed: Boolean,
    ) {
        if (isFailed) {
            // The failure path continues only when isNotLoggedIn returns true and local data
            // exists. After the user-id lookup, it acts only if resultCode is still 0.
            if (!AccountUtil.isNotLoggedIn(ServiceGlobals.isDebugMode)) return
            val localData = AccountLocalDataHelper.getAccountInfo() ?: return
            val userId = getUserIdAndSaveSync(false)
            if (resultCode != 0) return
            // A different user id clears the cache without a logout event. The same id republishes
            // the local data and posts ACCOUNT_INIT_SUCCESS.
            if (localData.accountId != userId) {
                clearAccountCache(false)
            } else {
                withContext(Dispatchers.Main) { setAccountInfoCoroutine(localData) }
                AccountStateManager.refreshAccountType()
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
            }
        } else {
            val currentAccountInfo = getCurrentAccountInfo()
            // Suppresses the success event when the account already shown is set and differs from
            // the top-level accountInfo, and either belongs to another account id or equals the
            // incoming info. Example: shown id "A" and incoming id "A" with changed fields gives
            // false, so the event is posted.
            val alreadySetUserInfo = currentAccountInfo != null &&
                currentAccountInfo != unnamed.accountInfo &&
                (currentAccountInfo.accountId != accountInfo?.userId || currentAccountInfo == accountInfo?.toAccountInfo())
            // For the package com.hihonor.hiboard, a null incoming user gets the default account
            // info instead of the certified one.
            if (ServiceGlobals.appContext?.applicationInfo?.packageName == "com.hihonor.hiboard" && accountInfo == null) {
                withContext(Dispatchers.Main) { setDefaultAccountInfoCoroutine() }
            } else {
                withContext(Dispatchers.Main) { setCertifiedUserInfoCoroutine(accountInfo) }
            }
            if (accountInfo?.toAccountInfo() != null) {
                AccountLocalDataHelper.saveAccountInfo(accountInfo.toAccountInfo(), false)
            }
            Logger.i("AccountInfoManager", "needPostSuccessEvent ${!alreadySetUserInfo}")
            if (alreadySetUserInfo || accountInfo == null) return
            AccountStateManager.refreshAccountType()
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
        }
    }

    suspend fun getUserIdAndSaveSync(isFromSp: Boolean): String? {
        // Lookup order: result code 68/30 gives an empty string; then a non-blank cachedUserId;
        // then the LiveData account id; then an async request. Each direct resume is guarded by
        // isActive, so a cancelled caller is not resumed.
        return suspendCancellableCoroutine { continuation ->
            Logger.i("AccountInfoManager", "getUserIdAndSaveSync code : $resultCode")
            if (hasSuccessCode() && continuation.isActive) {
                continuation.resume(value = "")
            } else if (!cachedUserId.isNullOrBlank() && continuation.isActive) {
                continuation.resume(value = cachedUserId)
            } else {
                val accountId = accountInfoState.value?.accountId
                if (!accountId.isNullOrBlank() && continuation.isActive) {
                    continuation.resume(value = accountId)
                } else if (isFromSp) {
                    // From here the caller stays suspended until the launched coroutine or the
                    // login callback resumes the continuation.
                    requestUserIdInScope(continuation)
                } else {
                    requestUserIdCallback(continuation)
                }
            }
        }
    }

    private fun requestUserIdCallback(continuation: CancellableContinuation<String?>) {
        AccountStateManager.requestLoginState(HonorIdLoginCallback(continuation))
    }

    private fun requestUserIdInScope(continuation: CancellableContinuation<String?>) {
        // Starts a new coroutine on the IO dispatcher; only dealWithLocalCoroutine holds the
        // continuation.
        CoroutineScope(Dispatchers.IO).launch { dealWithLocalCoroutine(continuation) }
    }

    private suspend fun dealWithLocalDataAndRefresh(localData: AccountInfo, block: (() -> Unit)?) {
        val userId = getUserIdAndSaveSync(false)
        // Ids are compared only when resultCode is 0. With any other code, including 68 or 30, the
        // local data is used as it is.
        if (resultCode == 0) {
            if (userId == localData.accountId && ServiceGlobals.isEnabled) {
                val expirationTime = AccountLocalDataHelper.getExpirationTime()
                Logger.i("AccountInfoManager", "the same userId and expirationTime : $expirationTime")
                // An expiration time of 0 or any time in the past forces a remote fetch. A future
                // time keeps the local data.
                if (expirationTime == 0L || expirationTime < System.currentTimeMillis()) {
                    remoteUserInfo(block, needDealWithFailed = false)
                } else {
                    useLocalData(localData)
                }
            } else {
                // Example: local id "A" and current id "B" clears storage and calls
                // remoteUserInfo(block, true, true). On failure, ACCOUNT_USER_CHANGE is posted.
                // The same id with ServiceGlobals.isEnabled false fetches with both flags false.
                val userChange = (userId != localData.accountId)
                if (userChange) {
                    clearStorage()
                }
                remoteUserInfo(block, userChange, userChange)
            }
        } else {
            useLocalData(localData)
        }
    }

    fun resetLoadState() {
        loadState = 0
    }

    private suspend fun useLocalData(localData: AccountInfo) {
        // The LiveData is updated on the main dispatcher before loadState becomes 2 and before
        // callbacks run, so each callback sees the new value.
        withContext(Dispatchers.Main) { useLocalDataCoroutine(localData) }
        loadState = 2
        // forEach on CopyOnWriteArrayList walks a snapshot, so removing entries during the loop
        // does not throw. Callbacks added meanwhile are not called and stay queued.
        callbacks.forEach { callback ->
            callback?.invoke(localData)
            callbacks.remove(callback)
        }
        AccountStateManager.refreshAccountType()
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
    }

    /**
     * 内部调用，不提供外部调用
     * **/
    private fun fetchUserIdInScope(callback: (userId: String?) -> Unit) {
        // getLastAccountId runs on the IO dispatcher in a new scope.
        CoroutineScope(Dispatchers.IO).launch { getLastAccountId(callback) }
    }

    fun fetchUserIdDirect(callback: ((userId: String?) -> Unit)?) {
        AccountStateManager.requestLoginState(
            PhoneNumberCallback(callback)
        )
    }

    fun getUserIdWithCallback(onBack: (userId: String?) -> Unit) {
        fetchUserIdInScope(onBack)
    }

    /**
     * Suspends until LoginCallback resumes the continuation. There is no timeout on this wait.
     */
    suspend fun awaitUserId(): String? {
        return suspendCancellableCoroutine { continuation ->
            AccountStateManager.requestLoginState(LoginCallback(continuation))
        }
    }

    fun fetchUserIdAsync(callback: ((userId: String?) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch { remotePhoneNumberCoroutine(callback) }
    }

    fun requestLoginResult(block: ((token: String?, resultCode: Int?) -> Unit)?) {
        // getAccessTokenCoroutine runs on the IO dispatcher in a new scope and receives block.
        CoroutineScope(Dispatchers.IO).launch { getAccessTokenCoroutine(block) }
    }

    /**
     * 获取AccountInfo
     * **/
    fun requestAccountInfo(userInfoCallback: ((accountInfo: AccountInfo?) -> Unit)) {
        AccountStateManager.requestLoginState(
            GetAccountInfoCallback(userInfoCallback)
        )
    }

    private suspend fun remoteUserInfo(
        block: (() -> Unit)?,
        userChange: Boolean? = false,
        needDealWithFailed: Boolean? = true,
    ) {
        try {
            // 如果超过15秒,自动取消
            withTimeout(15000) {
                when (val result = accountInfoDispatcher.remoteUserInfo()) {
                    is UserInfoResult.Success -> {
                        dealWithSuccess(result, block, userChange)
                    }

                    is UserInfoResult.Error, is UserInfoResult.PhoneNumberSuccess -> dealWithFailed(
                        needDealWithFailed,
                        block,
                        userChange
                    )
                }
            }
        } catch (e: TimeoutCancellationException) {
            // This catch has to come before the CancellationException catch, because
            // TimeoutCancellationException is a subclass of it. Otherwise a timeout would be
            // rethrown instead of reported as a failure.
            dealWithFailed(needDealWithFailed, block, userChange)
        } catch (e: CancellationException) {
            // Not a failure: the load ends without a result, and a later one may start.
            loadState = 0
            // Rethrowing keeps coroutine cancellation propagating to the caller.
            throw e
        } catch (e: Exception) {
            dealWithFailed(needDealWithFailed, block, userChange)
        }
    }

    internal suspend fun dealWithSuccess(
        result: UserInfoResult.Success,
        block: (() -> Unit)?,
        userChange: Boolean?
    ) {
        Logger.d("AccountInfoManager", "getUserInfo Success")
        // Compared before the LiveData is updated, using equals. Identical data reloaded therefore
        // posts no ACCOUNT_INIT_SUCCESS.
        val needPostSuccessEvent = (accountInfoState.value != result.data)
        loadState = 2
        withContext(Dispatchers.Main) { dealWithSuccessCoroutine(result) }
        AccountLocalDataHelper.saveAccountInfo(result.data)
        AccountStateManager.refreshAccountType()
        // Callbacks run only after the data is set on the main dispatcher and saved, and after the
        // account type is refreshed. block runs after them.
        callbacks.forEach { callback ->
            callback?.invoke(result.data)
            callbacks.remove(callback)
        }
        block?.invoke()
        // On a user change, and outside test mode, the stored phone number is deleted. Setting
        // userId also saves the new last account id through its setter. ACCOUNT_USER_CHANGE is
        // posted whether or not the data changed.
        if (userChange == true) {
            if (!ServiceGlobals.isTestMode) {
                AccountLocalDataHelper.deletePhoneNumber()
                userId = result.data.accountId
            }
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_USER_CHANGE")
        } else {
            if (needPostSuccessEvent) {
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_INIT_SUCCESS")
            }
        }
    }

    internal suspend fun dealWithFailed(
        needDealWithFailed: Boolean?,
        block: (() -> Unit)?,
        userChange: Boolean?
    ) {
        Logger.i("AccountInfoManager", "getUserInfo Error needDealWithFailed : $needDealWithFailed")
        // Every failure branch leaves loadState at 3.
        loadState = 3
        // null counts like true here, and true is remoteUserInfo's default.
        if (needDealWithFailed != false) {
            if (userChange == true) {
                AccountStateManager.refreshAccountType()
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_USER_CHANGE")
                block?.invoke()
            } else if (getCurrentAccountInfo() != null) {
                // means use cache data
                Logger.i("AccountInfoManager", "do not need dealWithFailed")
                callbacks.forEach { callback ->
                    callback?.invoke(getCurrentAccountInfo())
                    callbacks.remove(callback)
                }
            } else {
                // With no cached info, waiting callbacks receive null. The cache is then cleared
                // with default flags, which posts no logout event.
                callbacks.forEach { callback ->
                    callback?.invoke(null)
                    callbacks.remove(callback)
                }
                clearAccountCache()
                block?.invoke()
            }
        } else {
            // Quiet failure: only the main-dispatcher update and block run, and queued callbacks
            // stay waiting.
            withContext(Dispatchers.Main) { dealWithFailedCoroutine() }
            block?.invoke()
        }
    }

    internal suspend fun clearAccountCache(
        needPostLoginOut: Boolean = false,
        notLogin: Boolean? = false,
    ) {
        Logger.i("AccountInfoManager", "clearAccountCache needPostLoginOut :$needPostLoginOut notLogin :$notLogin")
        // Resets the preference keys, token, country code and loadState before the LiveData is
        // cleared on the main dispatcher.
        AccountLauncher.removeSpKey(Constants.accountSpName)
        AccountLauncher.removeSpKey("sp_age_group")
        token = ""
        AccountStateManager.countryCode = ""
        loadState = 0
        withContext(Dispatchers.Main) { clearAccountCacheCoroutine() }
        if (ServiceGlobals.isDebugMode) {
            LiveDataHolder.postValue(ThirdAccountInfo())
        }
        clearStorage()
        // With notLogin, the account type is refreshed before ACCOUNT_NOT_LOGIN is posted.
        // Otherwise the optional ACCOUNT_LOGIN_OUT is posted before the refresh.
        if (notLogin == true) {
            AccountStateManager.refreshAccountType()
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_NOT_LOGIN")
        } else {
            if (needPostLoginOut) {
                LiveEventBus.get("ACCOUNT_EVENT", String::class.java).post("ACCOUNT_LOGIN_OUT")
            }
            AccountStateManager.refreshAccountType()
        }
    }

    private suspend fun clearStorage() {
        // Test mode removes only the five listed keys and leaves userId alone. Otherwise userId is
        // nulled, which deletes the stored last account id when a context exists, and the whole
        // cache is cleared.
        if (ServiceGlobals.isTestMode) {
            AccountLocalDataHelper.removeAccountKeys(
                arrayOf("accountInfo", "phoneNumber", "expirationTime", "ageGroup", "countryCode")
            )
        } else {
            userId = null
            AccountLocalDataHelper.clearCache()
        }
    }

    internal fun restoreLoadState(activity: Activity?) {
        Logger.i("AccountInfoManager", "loadState : $loadState  code : $resultCode")
        // States 0, 2 and 3 go through loginOrJumpToHonorId, which by default also opens the page.
        // State 1 opens the page directly. Any other value does nothing.
        when (loadState) {
            0, 2, 3 -> {
                loginOrJumpToHonorId(activity)
            }

            1 -> {
                AccountLauncher.openHonorIdPage(activity)
            }
        }
    }
}

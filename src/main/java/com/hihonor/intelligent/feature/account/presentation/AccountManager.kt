/*
 * Keeps the app's view of the signed-in account and its teenage and child modes. It loads account
 * info through silent sign-in, publishes it through LiveData, caches the last account id encrypted
 * in shared preferences and stores the mode flags there. Work flows from loadAccountInfo or login
 * into the nested helper, whose sign-in callbacks hand an IAccountInfo back, while a 15-second
 * timeout posts the mock account if no token has arrived first. The loadState and openTimeOut
 * flags are shared by the object, the helper's timeout and the callback objects. The loading paths
 * check the privacy agreement first and reset cached data when it is unsigned.
 */
package com.hihonor.intelligent.feature.account.presentation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.SQLException
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.account.IAccountInfo
import com.hihonor.intelligent.contract.account.IAccountManager
import com.hihonor.intelligent.contract.account.mockAccountInfo
import com.hihonor.intelligent.contract.grs.IGrsControl
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.feature.account.domain.usecase.TeenageUseCase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContext
import unnamed.AidlLoginCallback
import unnamed.AppInfoHelper
import unnamed.DiContextHolder
import com.hihonor.servicecore.utils.Logger.Companion.d
import com.hihonor.servicecore.utils.Logger.Companion.i
import com.hihonor.servicecore.utils.Logger.Companion.w
import unnamed.PlainLoginCallback
import com.hihonor.servicecore.utils.ProcessUtils
import unnamed.SdkAccount
import unnamed.SdkChannel
import unnamed.SdkLog
import unnamed.ServiceUtils
import unnamed.SilentSignInCallback
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils

/**
 * There is one process-wide instance; the init block runs on first access and registers the
 * broadcast receiver and the cross-process event observer only in the main process.
 */
object AccountManager : IAccountManager, DIAware {

    private const val ACCOUNT_FILE = "Account"

    private const val LAST_ACCOUNT_UID_KEY = "uid"

    /**
     * Resolved lazily from the application's DI container, so the application object must
     * implement DIAware before the first injected property below is read.
     */
    override val di: DI by lazy { ContextDiProvider() }

    // 0:默认状态；1（加载中）；2（加载超时）
    var loadState = 0

    /**
     * Set when a timed sign-in request starts and cleared by LoadAccountCallback and
     * AuthCodeCallback; timeoutRunnable acts only while it is still true.
     */
    var openTimeOut = false

    /**
     * Holds the latest teenage flag posted by setAccountState and is exposed through
     * teenageState().
     */
    private val teenageStateLiveData = MutableLiveData<Boolean>()

    /**
     * Its observers count as active only while their owner is RESUMED; clearAccountCache sets it
     * to false directly, and setAccountState posts to it.
     */
    private val childStateLiveData = object : ExternalLiveData<Boolean>() { // 检查是否已切换成儿童模式
        override fun observerActiveLevel(): Lifecycle.State = Lifecycle.State.RESUMED
    }

    /**
     * Receives the isCheck argument of setAccountState; like the child state, its observers are
     * active only at RESUMED.
     */
    private val checkPrivacy = object : ExternalLiveData<Boolean>() {
        override fun observerActiveLevel(): Lifecycle.State = Lifecycle.State.RESUMED
    }

    /**
     * Queried in initAccountState on an IO thread to decide the teenage or child mode.
     */
    private val teenageUseCase by instance<TeenageUseCase>()

    /**
     * Its querySignStatus result gates loading, silent login and mode initialisation.
     */
    private val iPrivacyProtocol by instance<IPrivacyProtocol>()

    /**
     * Owner passed when the network observer is added because loading started offline.
     */
    private val lifecycleOwner by instance<LifecycleOwner>()

    /**
     * Created on first registration; unRegisterReceiver must be given this same instance.
     */
    private val accountBroadcastReceiver by lazy(AccountBroadcastReceiverProvider)

    /**
     * Registered with NetworkStateManager when loadAccountInfo runs without a connection.
     */
    val networkObserver by lazy(NetworkObserverProvider)

    /**
     * Raw account stream written by loading, cache clearing and the timeout; accountInfo() hands
     * out the distinct view below instead.
     */
    val innerLiveData by lazy(InnerLiveDataProvider)

    /**
     * Distinct-until-changed view of innerLiveData returned by accountInfo(); the lazy delegate
     * creates it once.
     */
    private val accountInfoLiveData by lazy(AccountInfoLiveDataProvider)

    /**
     * In-memory cache of the decrypted id: null means preferences have not been read yet, and an
     * empty string means the id was cleared.
     */
    private var lastAccountId: String? = null

    /**
     * Created during object initialisation, so the helper's Handler binds to the looper of
     * whichever thread first touches AccountManager.
     */
    private val accountHelper = AccountHelper()

    /**
     * Observer for AppProcessEvent strings, attached in initLiveEventBus with the process
     * lifecycle owner.
     */
    val unBindBCObserver by lazy(UnBindObserverProvider)

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so every field above
     * is ready before registration starts.
     */
    init {
        if (ProcessUtils.isMainProcess(AppContext.globalContext)) {
            i("AccountManager is MainProcess")
            registerReceiver()
            initLiveEventBus()
        }
    }
    // LiveEventBus监听跨进程事件
    private fun initLiveEventBus() {
        // 应用进程跨进程通信的事件
        LiveEventBus.get("AppProcessEvent", String::class.java)
            .observe(ProcessLifecycleOwner.get(), unBindBCObserver)
    }

    /**
     * Returns true when the agreement is signed; otherwise it clears the cached account as a side
     * effect, so readers see the mock account and an empty id.
     */
    private fun checkPrivacyState(): Boolean {
        if (!iPrivacyProtocol.querySignStatus()) {
            clearAccountCache()
            return false
        }
        return true
    }

    /**
     * Starts a network sign-in whose result goes to MainThreadInvoker, which runs the account
     * block on the main thread.
     */
    fun getAccountWithNet(context: Context) {
        accountHelper.getAccountWithNet(context, MainThreadInvoker)
    }

    override val diContext: DIContext<*>
        get() = DiContextHolder.context

    override fun accountInfo(): LiveData<IAccountInfo?> {
        return accountInfoLiveData
    }

    override fun checkPrivacy(): MutableLiveData<Boolean> {
        return checkPrivacy
    }

    override fun childState(): MutableLiveData<Boolean> {
        return childStateLiveData
    }

    /**
     * Uses setValue, so it must be called on the main thread; it resets the stream to
     * mockAccountInfo, turns child mode off and deletes the stored id.
     */
    override fun clearAccountCache() {
        i("clearAccountCache")
        innerLiveData.value = mockAccountInfo
        childStateLiveData.value = false
        // An empty id removes the preference key instead of storing an encrypted empty value.
        setLastAccountId("")
    }

    /**
     * Reads the token from the value the distinct view currently holds, without starting a
     * sign-in; a MediatorLiveData view only follows its source while it has active observers, so
     * it may be null or stale.
     */
    override fun getAT(autoLogin: Boolean): String? {
        return accountInfoLiveData.value?.accessToken()
    }

    /**
     * Suspends until AuthCodeCallback resumes it with the auth code or null; when the request
     * throws, the helper reports the mock account, so the result is that account's code, and a
     * second resume of the same continuation would throw.
     */
    override suspend fun getAuthCodeAndSaveSync(): String? = suspendCoroutine { continuation ->
        accountHelper.getAuthCodeWithNet(AppContext.globalContext, AuthCodeCallback(continuation))
    }

    /**
     * Loads and decrypts the stored id on the first call; when nothing is stored the cache stays
     * null, so later calls read preferences again, and the caller gets an empty string.
     */
    override fun getLastAccountId(): String {
        if (lastAccountId == null) {
            val uid = AppContext.globalContext
                .getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE)
                .getString(LAST_ACCOUNT_UID_KEY, null)
            if (!uid.isNullOrEmpty()) {
                // Decrypts with the same alias that setLastAccountId uses to encrypt.
                lastAccountId = EncryptionUtils.decrypt("ALIAS_ACCOUNT", uid)
            }
        }
        return lastAccountId ?: ""
    }

    /**
     * The lock covers only the synchronous checks; the launched coroutine and its state updates
     * run after the lock has been released.
     */
    @Synchronized
    override fun initAccountState(accountInfo: IAccountInfo, onFinish: (Boolean) -> Unit) {
        // Without a signed agreement both mode flags are reset in preferences, but no LiveData is
        // posted and onFinish receives false.
        if (!iPrivacyProtocol.querySignStatus()) {
            w("not agree the privacy")
            SPUtils.save(
                AppContext.globalContext,
                "teenage_mode",
                "isTeenage",
                false
            )
            SPUtils.save(
                AppContext.globalContext,
                "teenage_mode",
                "isChild",
                false
            )
            onFinish.invoke(false)
            return
        }

        d("initTeenageState")

        // Offline calls finish with false at once and change no state.
        if (NetworkStateManager.isNetworkConnected()) {
            // The mock account means no real sign-in, so the modes are reset with the check flag
            // set and the use case is not called.
            if (accountInfo == mockAccountInfo) {
                setAccountState(false, false, true)
                onFinish.invoke(false)
                return
            }
            // An auth code that was already used is not sent again; the call ends with false and
            // leaves the modes unchanged.
            if (accountInfo.isAuthCodeUsed()) {
                onFinish.invoke(false)
                return
            }
            // In this branch onFinish runs on an IO thread; in the other branches it runs
            // synchronously on the caller's thread.
            GlobalScope.launch(Dispatchers.IO) {
                when (val temp = teenageUseCase.execute(accountInfo)) {
                    is TeenageUseCase.Result.Error -> {
                        d("initTeenageState error")
                        // This nested launch is not awaited, so onFinish below can run before the
                        // reset is saved.
                        GlobalScope.launch(Dispatchers.IO) {
                            setAccountState(false, false, true)
                        }
                    }

                    is TeenageUseCase.Result.Success -> {
                        withContext(Dispatchers.Main) {
                            i("initAccountState temp.success : ${temp.success}")
                            // Example: success "2" stores teenage=false, child=true, check=false;
                            // "1" stores teenage=true, child=false, check=true; any other value
                            // clears both modes with check=true.
                            when (temp.success) {
                                "2" -> {
                                    setAccountState(false, true, false)
                                }

                                "1" -> {
                                    setAccountState(true, false, true)
                                }

                                else -> {
                                    setAccountState(false, false, true)
                                }
                            }
                        }
                    }
                }
                // Reached after either result, so true means the use case returned, not that it
                // succeeded.
                onFinish.invoke(true)
            }
        } else {
            onFinish.invoke(false)
        }
    }

    /**
     * Read from preferences on each access with a default of false; setAccountState and the
     * unsigned-privacy branch of initAccountState write it.
     */
    override val isChild: Boolean
        get() = AppContext.globalContext.getSharedPreferences("teenage_mode", Context.MODE_PRIVATE)
            .getBoolean("isChild", false)

    /**
     * True only in state 1; once the timeout moves the state to 2, loadAccountInfo can start
     * again.
     */
    override fun isLoading(): Boolean {
        return loadState == 1
    }

    /**
     * Queries the account provider once for the log line and again for the result, so the two
     * values can differ.
     */
    override fun isLogin(): Boolean {
        d("accountHelper.isLogin() : ${accountHelper.isAccountLoggedIn()}")
        return accountHelper.isAccountLoggedIn()
    }

    /**
     * Same preference file as isChild, with a default of false.
     */
    override val isTeenage: Boolean
        get() = AppContext.globalContext.getSharedPreferences("teenage_mode", Context.MODE_PRIVATE)
            .getBoolean("isTeenage", false)

    /**
     * Runs the privacy check, then refuses to start while a load is in state 1, then takes the
     * silent-login path when offline or the network sign-in when online.
     */
    override fun loadAccountInfo() {
        i("loadAccountInfo ++++")
        val context = AppContext.globalContext
        if (!checkPrivacyState()) {
            i("loadAccountInfo privacy not signed, return")
            loadState = 0
            return
        }
        if (isLoading()) {
            i("loadAccountInfo is Loading")
            return
        }
        // Set before dispatch so that a call made during the sign-in returns early.
        loadState = 1
        if (!NetworkStateManager.isNetworkConnected()) {
            // When offline, the network observer is registered and a silent sign-in is still
            // attempted right away.
            NetworkStateManager.addObserver(networkObserver, lifecycleOwner)
            innerLoadAccountInfo(context)
        } else {
            getAccountWithNet(context)
        }
    }

    /**
     * With no context given, the helper falls back to the application context when it has to sign
     * in.
     */
    override fun login() {
        accountHelper.login(null)
    }

    override fun login(context: Context) {
        accountHelper.login(context)
    }

    /**
     * Checks privacy again before the silent auto-login, which reports to LoadAccountCallback and
     * arms the 15-second timeout.
     */
    private fun innerLoadAccountInfo(context: Context) {
        // 判断是否勾选隐私协议
        if (!checkPrivacyState()) {
            i("innerLoadAccountInfo privacy not signed, return")
            loadState = 0
            return
        }
        d("innerLoadAccountInfo")
        accountHelper.loginSilently(true, context, LoadAccountCallback)
    }

    override fun onDestroy() {
        // DO NOTHING
    }

    /**
     * Listens for three account app actions on the application context; init calls it once, and
     * only in the main process.
     */
    private fun registerReceiver() {
        i("AccountManager Register Receiver for account")
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT")
        intentFilter.addAction("com.hihonor.id.ACTION_HEAD_PIC_CHANGE")
        intentFilter.addAction("com.hihonor.id.loginSuccess.anonymous")
        AppContext.globalContext.registerReceiver(accountBroadcastReceiver, intentFilter)
    }

    /**
     * Writes both mode flags to preferences and posts all three streams; because postValue is used
     * it can be called from any thread, and observers see the values only after the main thread
     * runs.
     */
    internal fun setAccountState(
        isTeenage: Boolean,
        isChild: Boolean,
        isCheck: Boolean
    ) {
        AppContext.globalContext.run {
            SPUtils.save(
                this,
                "teenage_mode",
                "isTeenage",
                isTeenage
            )
            SPUtils.save(
                this,
                "teenage_mode",
                "isChild",
                isChild
            )
        }
        teenageStateLiveData.postValue(isTeenage)
        childStateLiveData.postValue(isChild)
        checkPrivacy.postValue(isCheck)
    }

    /**
     * Must follow registerReceiver with the same instance; the platform throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    fun unRegisterReceiver() {
        AppContext.globalContext.unregisterReceiver(accountBroadcastReceiver)
    }

    /**
     * The memory cache is updated before preferences, so getLastAccountId returns the new value at
     * once.
     */
    override fun setLastAccountId(value: String) {
        lastAccountId = value
        AppContext.globalContext.run {
            // An empty value removes the key, and getLastAccountId then falls back to an empty
            // string.
            if (value.isNullOrEmpty()) {
                getSharedPreferences(ACCOUNT_FILE, Context.MODE_PRIVATE).edit()
                    .remove(LAST_ACCOUNT_UID_KEY).apply()
            } else {
                SPUtils.save(this, ACCOUNT_FILE, LAST_ACCOUNT_UID_KEY, EncryptionUtils.encrypt("ALIAS_ACCOUNT", value))
            }
        }
    }

    override fun teenageState(): MutableLiveData<Boolean> {
        return teenageStateLiveData
    }

    /**
     * Performs the actual sign-in requests and login-state queries, sharing the outer object's
     * loadState, openTimeOut and innerLiveData.
     */
    class AccountHelper : DIAware {
        /**
         * Same application DI as the outer object, resolved separately for the helper.
         */
        private val diLazy: DI by lazy { HelperDiProvider() }

        /**
         * Null when no IGrsControl is bound; the scope arrays below then hold null entries.
         */
        private val grsControlLazy by instanceOrNull<IGrsControl>()

        /**
         * Null when created on a thread without a looper; every postDelayed below is then skipped,
         * so no timeout applies.
         */
        val handler = Looper.myLooper()?.let { Handler(it) }

        val grsControl
            get() = grsControlLazy

        override val di: DI
            get() = diLazy

        override val diContext: DIContext<*>
            get() = DiContextHolder.context

        /**
         * Only getAccountWithNet stores and disables callbacks here; loginSilently and
         * getAuthCodeWithNet leave it untouched.
         */
        var lastCallback: SilentSignInCallback? = null

        /**
         * Runs 15 s after each request start and acts only when no token is present and
         * openTimeOut is still true; example: a request at t=0 with no callback by t=15 s sets
         * loadState to 2 and posts the mock account.
         */
        val timeoutRunnable = Runnable {
            d("AccountHelper runnable")
            val accessToken = innerLiveData.value?.accessToken()
            if (accessToken.isNullOrEmpty() && openTimeOut) {
                openTimeOut = false
                loadState = 2
                innerLiveData.postValue(mockAccountInfo)
            }
        }

        /**
         * 静默登录
         * @param isAutoLogin 是否是自动登录
         */
        fun loginSilently(
            isAutoLogin: Boolean,
            context: Context,
            callback: (IAccountInfo?) -> Unit
        ) {
            // Only automatic logins arm the timeout flag; a user-started login still posts the
            // runnable, which does nothing unless the flag is already true.
            if (isAutoLogin) {
                openTimeOut = true
            }
            val bundle = Bundle()
            bundle.putInt("loginChannel", 56000100)
            bundle.putInt("reqClientType", 5601)
            bundle.putBoolean("needAuth", false)
            bundle.putBoolean("AIDL", isAutoLogin)
            try {
                // Posted before the SDK call, so the timeout is pending even when the call throws.
                handler?.postDelayed(timeoutRunnable, 15000L)
                val pkgName = context.packageName
                val cb = SilentSignInCallback(context, true, !isAutoLogin, false, callback)
                // The supported check picks between two login calls, in which the boolean argument
                // and the callback type change together.
                if (!ServiceUtils.isSupported(context, 60001301)) {
                    SdkAccount.login(context, pkgName, bundle, cb, "1", true, AidlLoginCallback())
                } else {
                    SdkAccount.login(context, pkgName, bundle, cb, "1", false, PlainLoginCallback())
                }
            }catch (e:NoClassDefFoundError){
                d(e)
                // A missing SDK class is reported as the mock account, so the caller still gets a
                // result.
                callback.invoke(mockAccountInfo)
            }
        }

        /**
         * Asks the account provider for the login state; the last row with a hasLogin column wins
         * and only the value 1 counts; example: rows 1 then 0 give false, and a null cursor or any
         * thrown error also gives false.
         */
        fun isAccountLoggedIn(): Boolean {
            var accountCount = 0
            AppContext.globalContext.let {
                AppInfoHelper.getAccountAppId(it)
                SdkLog.d("SDKAccountManager", "accountName is:", true)

                var cur: Cursor? = null
                try {
                    cur = it.contentResolver.query(
                        Uri.parse("content://com.hihonor.id.api.provider/has_login"), null, null,
                        null, null
                    )
                    if (null == cur) {
                        SdkLog.w("SDKAccountManager", "isAccountAlreadyLogin cursor is null.", true)
                    }
                    // 以最后一条有效记录的登录状态为准
                    while (null != cur && cur.moveToNext()) {
                        val index = cur.getColumnIndex("hasLogin")
                        if (-1 == index) {
                            SdkLog.d("SDKAccountManager", "isAccountAlreadyLogin index -1", true)
                            continue
                        }
                        accountCount = cur.getInt(index)
                    }
                } catch (sql: SQLException) {
                    SdkLog.d("SDKAccountManager", "isAccountAlreadyLogin SQLException.", true)
                } catch (sql1: IllegalArgumentException) {
                    SdkLog.d("SDKAccountManager", "isAccountAlreadyLogin IllegalArgumentException.", true)
                } catch (sql2: SecurityException) {
                    SdkLog.d("SDKAccountManager", "isAccountAlreadyLogin SecurityException.", true)
                } catch (sql3: Throwable) {
                    SdkLog.d("SDKAccountManager", "isAccountAlreadyLogin Throwable.", true)
                } finally {
                    // Closing in finally releases the cursor on every path, including the caught
                    // errors.
                    cur?.close()
                }
            }
            return 1 == accountCount
        }

        /**
         * Arms the timeout flag, builds the scope list and request bundle, posts the timeout and
         * sends the sign-in; anything thrown is reported as the mock account.
         */
        fun getAccountWithNet(context: Context, callback: (IAccountInfo?) -> Unit) {
            openTimeOut = true
            val scopeArray = arrayOf("openid", grsControl?.getLocalAddress("scope_account_base_profile"), grsControl?.getLocalAddress("scope_account_country"), grsControl?.getLocalAddress("scope_account_birthday"))
            val bundle = AppCompatDelegateImpl.d.h(
                "104407201",
                56000100,
                scopeArray.asList(),
                true,
                true
            )
            handler?.postDelayed(timeoutRunnable, 15000L)
            // Marks the previous request's callback as disabled before the new one replaces it.
            lastCallback?.enabled = false
            val cb = SilentSignInCallback(context, true, true, false, callback)
            lastCallback = cb
            try {
                i("silentSignIn bundle = %s", bundle)
                AppCompatDelegateImpl.d.V0(context, context.packageName, bundle, cb)
            } catch (e: Throwable) {
                w("getAccountInfoWithToken 调试接口，需要替换成账号中心的APK${e.message}")
                callback.invoke(mockAccountInfo)
            }
        }

        /**
         * Sends the same request as getAccountWithNet, but its callback is built with the last
         * flag true and is not kept in lastCallback, so earlier callbacks stay enabled.
         */
        fun getAuthCodeWithNet(context: Context, callback: (IAccountInfo?) -> Unit) {
            openTimeOut = true
            val scopeArray = arrayOf("openid", grsControl?.getLocalAddress("scope_account_base_profile"), grsControl?.getLocalAddress("scope_account_country"), grsControl?.getLocalAddress("scope_account_birthday"))
            val bundle = AppCompatDelegateImpl.d.h(
                "104407201",
                56000100,
                scopeArray.asList(),
                true,
                true
            )
            handler?.postDelayed(timeoutRunnable, 15000L)
            val cb = SilentSignInCallback(context, true, true, true, callback)
            try {
                i("getAuthCode silentSignIn bundle = %s", bundle)
                AppCompatDelegateImpl.d.V0(context, context.packageName, bundle, cb)
            } catch (e: Throwable) {
                w("getAuthCodeWithToken CloudAccountManager silentSignIn error:${e.message}")
                callback.invoke(mockAccountInfo)
            }
        }

        /**
         * Handles three cases: logged in with a known id opens the account settings screen, logged
         * in without an id reloads account info, and not logged in starts a user-initiated silent
         * login.
         */
        fun login(context: Context?) {
            val isLogin = isAccountLoggedIn()
            if (isLogin) {
                val accountId = innerLiveData.value?.accountId()
                // The provider reports a login but no account has been delivered yet, so a normal
                // load runs.
                if (accountId.isNullOrBlank()) {
                    loadAccountInfo()
                } else {
                    AppContext.globalContext.let {
                        i("isExistOfAction, com.hihonor.id.ACTION_MAIN_SETTINGS not found")
                        val packageManager = it.packageManager
                        val actionIntent = Intent("com.hihonor.id.ACTION_MAIN_SETTINGS")
                        val activities = packageManager.queryIntentActivities(
                            actionIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        val services = packageManager.queryIntentServices(
                            actionIntent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        )
                        // Either a matching activity or a matching service is enough here; if only
                        // a service exists, startActivity throws ActivityNotFoundException, which
                        // is caught below.
                        if (activities.size > 0 || services.size > 0) {
                            try {
                                val intent = Intent()
                                intent.action = "com.hihonor.id.ACTION_MAIN_SETTINGS"
                                SdkChannel.get(AppContext.globalContext)
                                intent.setPackage("com.hihonor.id")
                                intent.putExtra("channel", 56000100)
                                // Required because the activity is started from the application
                                // context, not from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                AppContext.globalContext.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                d(e)
                            }
                        }
                    }
                }
            } else if (context != null) {
                // The callbacks on both branches only log the end of the login.
                loginSilently(false, context, MineLoginEndCallback)
            } else {
                loginSilently(false, AppContext.globalContext, SecondLoginEndCallback)
            }
        }
    }
}

/*
 * Sets up the magic library client for the host and keeps it told whether the library may run.
 * Construction injects dependencies and copies the library lifecycle owner's resume and pause into
 * HiBoardState.libraryResumeLive. initialize prepares the client when the library is enabled, and
 * it registers observers whose every callback recomputes a support status (1, 2 or 3) and
 * dispatches it to the client's session pool. A support callback repeats or undoes that setup as
 * support changes. State reports are sent only when the stored state and support pair changes, and
 * two inner classes adapt the shared sign source for the client.
 */
package com.hihonor.intelligent.feature.workspace.presentation.library

import android.graphics.Bitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.workspace.push.DispatcherHILibraryAppMessage
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AccountFacade
import unnamed.AccountInfoManager
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BitmapHelper
import unnamed.BitmapProvider
import unnamed.DispatcherHolder
import unnamed.HiBoardState
import unnamed.HiLibraryLifecycleOwner
import unnamed.IntelligentServiceLocator
import unnamed.KvStorage
import unnamed.LibraryComponentHolder
import unnamed.MagicLibraryClient
import unnamed.MagicLibraryConfigInfo
import unnamed.MainThreadUtils
import unnamed.Provider
import unnamed.TintAnimationCallback
import unnamed.ResultHolder
import unnamed.ScreenSizeHelper
import unnamed.ClosePolicy
import unnamed.SettingsSecureObserver2
import unnamed.SettingsStore
import unnamed.SignStatusProvider
import unnamed.SignStatusRegister
import unnamed.SignStatusSource
import unnamed.SizeProvider
import unnamed.SwitchManager
import unnamed.TrackerInfo
import unnamed.safeObserve
import unnamed.safeObserveForever
import unnamed.safeRemoveObserver

class MagicLibraryInitializer {
    private var childModeObserver: SettingsSecureObserver2<Int>? = null
    /**
     * Written only by the child-mode settings observer and read by computeSupportStatus and
     * isLaunched. It starts false, so child mode counts as off until that observer first fires.
     */
    private var childModeEnabled = false
    /**
     * These observer instances are kept in fields because the unsupported branch of
     * registerSupportCallback must pass the same instances to removeObserver.
     */
    private var accountObserver: Observer<String>? = null
    private var agreementObserver: Observer<String>? = null
    private var oobeObserver: Observer<Boolean>? = null
    private var recommendObserver: Observer<String>? = null

    /**
     * Filled by the component inject call in init. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycleOwner :Provider<HiLibraryLifecycleOwner>

    /**
     * A single instance backs both ConfigDelegate and AppConfigRepository, so the two answer the
     * sign questions the same way.
     */
    private val baseConfig by lazy {
        object : SignStatusSource {
            /**
             * Every call checks the switch again instead of keeping a value from the first use.
             */
            override fun isSigned(): Boolean =
                SwitchManager.getSwitchState("hiboard_recommendationSwitch") == "on"
            override fun getSignStatusText(): String = "95004302"
            override fun isSignRequired(): Boolean =
                SwitchManager.getSwitchState("nosBetterSwitch") == "on"
            override fun querySignStatus(): Boolean = ClosePolicy.isAgreed()
        }
    }

    /** The magic library's switch and support state, once the library's client is there. */
    private val libraryConfig: MagicLibraryConfigInfo?
        get() = IntelligentServiceLocator.magicLibraryClient?.let { MagicLibraryConfigInfo.getInstance() }

    private val configDelegate by lazy { ConfigDelegate(baseConfig) }

    private val appConfigRepository by lazy { AppConfigRepository(baseConfig) }

    init {
        // This must run before the next statement, which reads the lateinit lifecycleOwner.
        LibraryComponentHolder.component.inject(this)
        lifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                Logger.d(TAG, "HiLibraryLifecycleOwner onPause")
                HiBoardState.libraryResumeLive.setValue(false)
            }

            override fun onResume(owner: LifecycleOwner) {
                Logger.d(TAG, "HiLibraryLifecycleOwner onResume")
                HiBoardState.libraryResumeLive.setValue(true)
            }
        })
    }

    /**
     * The Kotlin object is initialised on first access and in a thread-safe way, so getInstance
     * builds the single initializer lazily and only once.
     */
    object InstanceHolder {
        val instance = MagicLibraryInitializer()
    }

    /**
     * Each call creates fresh observers and overwrites the fields. Apart from the child-mode
     * callback, which stores its value, and the account filter, no callback uses its payload. Each
     * one just recomputes the status and dispatches it.
     */
    private fun registerObservers() {
        val contentResolver =
            AppContext.globalContext.contentResolver
        childModeObserver =
            object : SettingsSecureObserver2<Int>(contentResolver) {
                override fun onValueChanged(value: Boolean) {
                    Logger.i(TAG, "onSettingChanged : $value")
                    childModeEnabled = value
                    IntelligentServiceLocator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                        computeSupportStatus()
                    )
                }
            }
        childModeObserver?.register("childmode_status", 1, 0)
        accountObserver = Observer { event ->
            Logger.i(TAG, "onAccountEventChanged : $event")
            // Only the four listed account events trigger a dispatch. Every other event string
            // returns without doing anything.
            when (event) {
                "ACCOUNT_INIT_SUCCESS", "ACCOUNT_LOGIN_OUT", "ACCOUNT_USER_CHANGE",
                "ACCOUNT_LOGIN_IN" -> IntelligentServiceLocator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                    computeSupportStatus()
                )
                else -> return@Observer
            }
        }
        // observeForever has no lifecycle bound, so this observer stays active until the
        // unsupported branch of registerSupportCallback removes it.
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java)
            .observeForever(accountObserver!!)
        agreementObserver = Observer { status ->
            Logger.i(TAG, "Agreement is signed : $status")
            IntelligentServiceLocator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                computeSupportStatus()
            )
        }
        LiveEventBus.get(
            "AGREEMENT_ACTIVITY_EVENT", String::class.java
        )
            .observeForever(agreementObserver!!)
        oobeObserver = Observer { showOobe ->
            Logger.i(TAG, "oobe status is change : $showOobe")
            IntelligentServiceLocator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                computeSupportStatus()
            )
        }
        LiveEventBus.get("oobe_status", Boolean::class.java)
            .observeForever(oobeObserver!!)
        recommendObserver = Observer { status ->
            Logger.i(TAG, "onRecommendCheckedChanged : $status")
            IntelligentServiceLocator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                computeSupportStatus()
            )
        }
        LiveEventBus.get("hiboard_recommendationSwitch", String::class.java)
            .observeForever(recommendObserver!!)
    }

    private fun reportLibraryState(state: String, isSupport: String) {
        // LinkedHashMap keeps the insertion order (action, state, msg) in the logged map. For
        // example, isSupport "true" gives msg {"is_support_library":"true"}.
        val map = LinkedHashMap<String, String>()
        map["action"] = "library_state"
        map["state"] = state
        map["msg"] = buildSupportJson(isSupport)
        Logger.d(TAG, "reportLauncherHiLibraryState info=%s", map)
        AnalyticsDelegate.trackEvent(1, "880502112", map)
    }

    private fun buildSupportJson(isSupport: String): String {
        return JSONObject().apply { put("is_support_library", isSupport) }.toString()
    }

    /**
     * The library-specific setup runs only when the library is enabled. The push handler, support
     * callback, state report and the two providers are set up in every case. This lets a later
     * change to supported run the setup through the callback.
     */
    fun initialize() {
        val locator = IntelligentServiceLocator
        val isSupportMagicLibrary =
            libraryConfig?.isMagicLibraryEnabled(AppContext.globalContext)
        Logger.i(TAG, "afterDI isSupportMagicLibrary $isSupportMagicLibrary")
        // A null result, when no client or config exists, is treated the same as not supported.
        if (isSupportMagicLibrary == true) {
            locator.magicLibraryClient?.initBasicInfo()
            locator.magicLibraryClient?.prepareSlideInLoaded()
            registerObservers()
            locator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                computeSupportStatus()
            )
        }
        locator.pushMessageManager?.registerHandler(
            "resourceLib", DispatcherHILibraryAppMessage()
        )
        registerSupportCallback()
        val libraryState =
            libraryConfig?.getStatusText(AppContext.globalContext)
                ?: "unknown"
        reportLauncherState(libraryState)
        // Screen width and height are read on every call to the provider, not captured once here.
        SignStatusRegister.setSizeProvider(object : SizeProvider {
            override fun getWidth(): Int = ScreenSizeHelper.getScreenWidth()

            override fun getHeight(): Int = ScreenSizeHelper.getScreenHeight()
        })
        ResultHolder.setBitmapProvider(object : BitmapProvider {
            override fun getBitmap(): Bitmap? = BitmapHelper.loadBitmap(AppContext.globalContext)
        })
    }


    /** On the first open, the library's data loads while the overlay is still sliding in. */
    fun optimizeFirstOpen() {
        // The second argument is the current time in milliseconds, passed as a decimal string.
        IntelligentServiceLocator.magicLibraryClient?.loadDataWithPrepareSlideIn(false, System.currentTimeMillis().toString())
    }

    fun initAccountInfo() {
        // No login callback is registered until the agreement is accepted. After that, account
        // info loads only on a successful login for which canLoadInfo(true) allows it.
        if (ClosePolicy.isAgreed()) {
            AccountFacade.registerLoginStateCallback { success ->
                if (success) {
                    val accountInfoManager = AccountInfoManager
                    if (accountInfoManager.canLoadInfo(true)) {
                        Logger.i(TAG, "account load info ")
                        accountInfoManager.loadAccountInfo()
                    }
                }
            }
        }
    }

    /**
     * Every read builds a new client, and nothing is cached. The getter needs lifecycleOwner to be
     * injected already.
     */
    val magicLibraryConfig: MagicLibraryClient
        get() {
            return MagicLibraryClient.Builder(
                AppContext.globalContext, IntelligentServiceLocator.applicationProvider
            )
                .setTrackerConfig(configDelegate)
                .setAppConfigManager(appConfigRepository)
                .setLifecycleOwner(lifecycleOwner.get())
                .setClientName("hiboard")
                .setAppId("honorBoard")
                .build()
        }


    // 1: unsupported, 2: restricted (teenager or recommendation off), 3: supported
    private fun computeSupportStatus(): Int {
        // Country restriction is checked first and overrides everything else. A restricted user
        // gets 1 even when every other condition would give 3.
        if (AccountFacade.isCountryRestricted()) {
            Logger.i(TAG, "CountryRestricted Restrict")
            return 1
        }
        // A child account or an enabled child-mode setting skips the whole block and falls through
        // to 1.
        if (!AccountFacade.isChild() && !childModeEnabled) {
            if (ClosePolicy.isAgreed()) {
                if (AccountFacade.isTeenager(true)) {
                    Logger.i(TAG, "Account is Teenage")
                    return 2
                }
                // Only an exact "off" counts as off. A missing or different switch value falls
                // through to 3. For example, an adult who has agreed and has the switch set to
                // "on" gets 3, while a teenager gets 2 whatever the switch says.
                val isRecommendOff = SwitchManager.getSwitchState("hiboard_recommendationSwitch") == "off"
                if (isRecommendOff) {
                    Logger.i(TAG, "isRecommendChecked is off")
                    return 2
                }
                Logger.i(TAG, "isRecommendChecked is on")
                return 3
            }
            Logger.i(TAG, "Agreement not signed")
            return 1
        }
        Logger.i(TAG, "Account is Child or healthyPhoneSwitches is open")
        return 1
    }

    private fun reportLauncherState(newState: String) {
        // Nothing is stored or reported before the agreement is accepted, so the first report
        // after agreement compares against whatever was stored earlier.
        if (!baseConfig.querySignStatus()) {
            Logger.i("$TAG launcherHiLibraryState not sign")
            return
        }
        // The storage work runs on the default dispatcher. Locking on the initializer keeps
        // concurrent reports from interleaving their read, compare and write of the stored state
        // and support pair.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch { synchronized(this@MagicLibraryInitializer) {
            val mkvState = KvStorage.mkvGetString("library_state")
            val mkvIsSupport = KvStorage.mkvGetString("is_support_library")
            // Without a library config the support value is an empty string. That value is
            // compared and stored like any other.
            val isSupport = libraryConfig?.getMagicLibrarySupport()?.toString() ?: ""
            Logger.i(
                TAG,
                "newState=$newState, mkvState=$mkvState, newIsSupport=$isSupport, mkvIsSupport=$mkvIsSupport"
            )
            // The report is sent when either value differs from storage. For example, stored ("A",
            // "true") and new ("A", "false") stores and reports, while an identical pair does
            // nothing.
            if (newState != mkvState || mkvIsSupport != isSupport) {
                KvStorage.mkvPutString("library_state", newState)
                KvStorage.mkvPutString("is_support_library", isSupport)
                reportLibraryState(newState, isSupport)
            }
        } }
    }

    /**
     * The four SignStatusSource members come from the shared baseConfig through delegation. Only
     * the title and subtitle are answered here, and the subtitle is empty when there is no session
     * id.
     */
    inner class ConfigDelegate(baseConfigRepository: SignStatusSource) : SignStatusProvider,
        SignStatusSource by baseConfigRepository {

        override fun getSignTitle(): String {
            return TrackerInfo.signTitle
        }

        override fun getSignSubtitle(): String {
            return AnalyticsDelegate.getSessionId() ?: ""
        }
    }

    /**
     * Connects the client's settings interface to AppConfigManager values and their LiveData
     * registry, and takes the sign answers from baseConfig.
     */
    inner class AppConfigRepository(baseConfigRepository: SignStatusSource) : SettingsStore, SignStatusSource by
    baseConfigRepository {
        override val enableBlur: String?
            get() = let {

                Logger.d(TAG, "MagicLibraryInitializer getEnableBlur")
                AppConfigManager
                    .getAppConfig<String>("enable_card_blur")
            }

        fun removeObserveString(key: String, observer: Observer<String>) {
            Logger.d(TAG, "MagicLibraryInitializer removeObserveString")
            // The registry maps each key to a map keyed by type. Removal finds the LiveData
            // through the TypeToken<String> type that observeString uses, so it only acts on
            // LiveData that observeString created.
            val observerMap = AppConfigManager.liveDataRegistry[key] as Map<*, *>?
            if (observerMap?.isNotEmpty() == true) {
                val liveData = observerMap[object : TypeToken<String>() {}.type] as MutableLiveData<String>?
                liveData?.safeRemoveObserver(observer)
            }
        }

        override fun getStringValue(key: String): String? {
            Logger.d(TAG, "MagicLibraryInitializer getAppConfigVersion")
            return AppConfigManager
                .getConfigValue(key)

        }

        override fun getObjectValue(key: String): Any? {
            Logger.d(TAG, "MagicLibraryInitializer getAppConfigValue key=$key")
            // Unlike getStringValue, this reads through getAppConfig typed as String, not
            // getConfigValue.
            return AppConfigManager.getAppConfig<String>(key)
        }

        override val sessionId: String?
            get() = AnalyticsDelegate.getSessionId()

        override fun observeStringForever(key: String, callback: Observer<String>) {
            observeString(key, null, callback)
        }

        override fun observeString(
            key: String,
            owner: LifecycleOwner?,
            observer: Observer<String>
        ) {
            Logger.d(TAG, "MagicLibraryInitializer observeString")
            val appConfigManager = AppConfigManager
            // getOrPut runs under the registry lock, so two callers for the same key share one
            // inner map.
            val observerMap = synchronized(appConfigManager.liveDataRegistry) {
                appConfigManager.liveDataRegistry.getOrPut(key) { HashMap() }
            }
            val type = object : TypeToken<String>() {}.type
            var liveData = observerMap[type]
            // The LiveData for a key is created on its first observation. It is seeded from the
            // current config value only when that value is not null, and the value is set on the
            // main thread because setValue must run there.
            if (liveData == null) {
                liveData = MutableLiveData<String>()
                synchronized(appConfigManager.liveDataRegistry) { observerMap[type] = liveData }
                val value = appConfigManager.getAppConfig<String>(key)
                if (value != null) {
                    MainThreadUtils.launchOnMain {
                        liveData.setValue(value)
                    }
                }
            }
            // A null owner means the observer lives until removeObserveString removes it. With an
            // owner, LiveData ties the observer to that owner's lifecycle.
            if (owner == null) {
                (liveData as MutableLiveData<String>).safeObserveForever(observer)
            } else {
                (liveData as MutableLiveData<String>).safeObserve(owner, observer)
            }
        }
        override val isEnabled: Boolean
            get() = AccountFacade.isTeenager(true)
        override val isLoggedIn: Boolean
            get() = AccountFacade.isCountryRestricted()
        override val isLaunched: Boolean
            get() = childModeEnabled
        override val isFirstRun: Boolean
            get() = AccountFacade.isChild()
        override val isReady: Boolean
            get() = NetworkStateManager.isNetworkAvailable
    }


    /**
     * Going to supported repeats initialize's setup. Going to unsupported releases the client's
     * resources, drops every observer and closes the overlay with argument 0 when "HiLibrary"
     * opened it. onEvent turns the raw state into status text and sends it through the change-only
     * report.
     */
    fun registerSupportCallback() {
        val reportCallback : TintAnimationCallback = object : TintAnimationCallback {
            override fun onStateChanged(isSupport: Boolean) {
                Logger.i(TAG, "onSupportMagicLibrary isSupport=$isSupport")
                val locator = IntelligentServiceLocator
                if (isSupport) {
                    locator.magicLibraryClient?.initBasicInfo()
                    locator.magicLibraryClient?.prepareSlideInLoaded()
                    registerObservers()
                    locator.magicLibraryClient?.sessionService?.pool?.dispatchState(
                        computeSupportStatus()
                    )
                } else {
                    locator.magicLibraryClient?.releaseResource()
                    childModeObserver?.unregister()
                    accountObserver?.let { LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(it) }
                    agreementObserver?.let { LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(it) }
                    oobeObserver?.let { LiveEventBus.get("oobe_status", Boolean::class.java).removeObserver(it) }
                    recommendObserver?.let { LiveEventBus.get("hiboard_recommendationSwitch", String::class.java).removeObserver(it) }
                    if ("HiLibrary" == locator.workSpaceManager?.getOpenMethod()) {
                        locator.workSpaceManager?.closeOverlay(0)
                    }
                }
            }

            override fun onEvent(state: String?) {
                reportLauncherState(MagicLibraryConfigInfo.toStatusText(state))
            }
        }

        // With no library client the config is null, so no callback is added and later support
        // changes are not handled.
        libraryConfig?.addObserver(reportCallback)
    }

    companion object {
        private const val TAG = "MagicLibraryInitializer"

        fun getInstance(): MagicLibraryInitializer = InstanceHolder.instance
    }
}

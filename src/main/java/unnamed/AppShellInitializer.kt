/*
 * Sets up the app module's process-wide services in two phases. onModuleCreate registers activity
 * lifecycle callbacks and config reporting, then starts the agreement and OOBE watchers depending
 * on the process, while onModuleDestroy runs the heavier initAppComponent chain: event bus,
 * networking, account, dispatchers, crash handler and Glide. The ad SDK start and one login-state
 * reset wait on the agreement: when ClosePolicy.isAgreed() is false, protocolObserver listens on
 * the event bus and runs them once AGREEMENT_CONFIRM arrives. Many branches depend on the current
 * process name containing "honor_feed" or "express", or on this being the main process.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.hihonor.servicecore.image.glide.GlideModuleListener
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.init.HnAdConfig
import com.hihonor.adsdk.base.init.HnCustomController
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.app.AppUpdateBroadcastReceiver
import com.hihonor.intelligent.app.HApplicationServiceManager
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.strategy.SwitchStrategyManager
import com.hihonor.intelligent.base.dispatch.IDispatchPresenter
import com.hihonor.intelligent.base.dispatch.IDispatchRule
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.core.base.dispatch.impl.ApplicationLifecycleDispatcher
import com.hihonor.intelligent.dispatch.presentation.DispatchManager
import com.hihonor.servicecore.image.glide.AppGlideModuleIml
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import java.io.InputStream
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import org.kodein.di.bind
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.singleton
import retrofit2.Retrofit
import org.kodein.di.DI

class AppShellInitializer : ModuleLifecycle {
    /**
     * Registered for package add, remove and replace broadcasts by registerPackageReceiver and
     * removed by unregisterPackageReceiver; both must use this same instance so that the
     * unregister call matches.
     */
    private var appUpdateReceiver: AppUpdateBroadcastReceiver = AppUpdateBroadcastReceiver()

    /**
     * Lazy so the lambda can refer to unbindObserver, which is backed by this same Lazy, and
     * remove itself. The observer is one-shot: it detaches on the first value of any kind, but
     * only APP_PROCESS_TERMINATE unregisters the package receiver.
     */
    private val unbindObserverLazy: Lazy<Observer<String>> = lazy {
        Observer<String> { value ->
            Logger.d(TAG, "unBindBCObserver change:$value")
            LiveEventBus.get(APP_PROCESS_EVENT, String::class.java).removeObserver(unbindObserver)
            if (value == APP_PROCESS_TERMINATE) {
                unregisterPackageReceiver()
            }
        }
    }

    private val unbindObserver: Observer<String> by unbindObserverLazy

    /**
     * One-shot like unbindObserver: the first agreement event removes it. Only AGREEMENT_CONFIRM
     * starts the ad SDK and clears the login state; any other value leaves both undone and stops
     * listening.
     */
    private val protocolObserverLazy: Lazy<Observer<String>> = lazy {
        Observer<String> { value ->
            Logger.d(TAG, "protocol change:$value")
            LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java).removeObserver(protocolObserver)
            if (value == AGREEMENT_CONFIRM) {
                initAdSdkAsync()
                AccountUtil.clearLoginState()
            }
        }
    }

    private val protocolObserver: Observer<String> by protocolObserverLazy

    /**
     * Lifecycle callbacks and config observation are set up in every process. The agreement flow
     * is skipped when the process name is null or contains "honor_feed" or "express". OOBE
     * watching and switch strategy registration run only in the main process.
     */
    override fun onModuleCreate(context: Context) {

        registerActivityCallbacks()
        observeConfigUpdates()

        var processName = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
        if (processName != null && !processName.contains("honor_feed") && !processName.contains("express")) {
            initAgreement()
        }
        if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
            observeOobeState()
            SwitchStrategyManager.register(LifecycleOwnerProvider.getLifecycleOwner())
        }

        // The news-state check starts only once the agreement is accepted; otherwise no settings
        // read or tracking happens in this call.
        if (ClosePolicy.isAgreed()) {
            launchHiBoardStateCheck()
        }

    }

    /**
     * Runs the full component setup through initAppComponent, with a SectionReporter section
     * opened before it and cleared after it.
     */
    override fun onModuleDestroy(context: Context) {

        SectionReporter.reportSection("AppShellInitializer_create")
        Logger.i(TAG, "before initAppComponent")
        initAppComponent(context)
        Logger.i(TAG, "end initAppComponent")

        SectionReporter.clearSections()
    }

    override fun dependencies(): List<String> = super.dependencies()

    override fun moduleName(): String = "App"

    // Binds the shared Retrofit instance as a singleton.
    private val moduleRule: DI.Module = DI.Module("AppModule", init = DispatchModule)


    /**
     * Returns the same DI.Module instance on each call, so the Retrofit binding is declared only
     * once.
     */
    override fun createHandler(): DI.Module {
        return moduleRule
    }

    /**
     * Used as the module's init block: it binds Retrofit to a singleton built by RetrofitFactory,
     * so the factory runs at most once per DI container, on first request.
     */
    object DispatchModule : (DI.Builder) -> Unit {
        override fun invoke(receiver: DI.Builder) {
            receiver.bind<Retrofit>() with receiver.singleton(creator = RetrofitFactory)

        }

        /**
         * Opens the "Retrofit init" section and clears the sections only after
         * RetrofitClientManager.retrofit has been read, so the section spans that access.
         */
        object RetrofitFactory : (NoArgBindingDI<Any>) -> Retrofit {
            override fun invoke(p: NoArgBindingDI<Any>): Retrofit {
                SectionReporter.reportSection("Retrofit init")
                return RetrofitClientManager.retrofit.apply { SectionReporter.clearSections() }
            }

        }
    }


    /**
     * Only a true state clears the login state; false is only logged.
     */
    private fun onOobeStateChanged(state: Boolean) {
        Logger.i(TAG, "oobe state change:$state")
        if (state) {
            AccountUtil.clearLoginState()
        }
    }

    /**
     * Only the exact string "ACCOUNT_LOGIN_OUT" clears task report data; null and any other string
     * are ignored.
     */
    private fun onAccountEvent(event: String?) {
        if (event == "ACCOUNT_LOGIN_OUT") {
            TaskReportManager.clearTaskData()
        }
    }

    /**
     * Reads an encrypted string from the multi-process MMKV store, decrypts it with the
     * "ALIAS_ACCOUNT" alias and parses it as a Double. A missing key, a null decrypt result or a
     * non-numeric result all give 0.0. For example, a value that decrypts to "31.2" returns 31.2,
     * while "abc" returns 0.0.
     */
    fun readDoubleFromMmkv(key: String): Double {
        var mmkvInstance = MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
        val decodeString = mmkvInstance.decodeString(key)
        return decodeString?.let { encryptedString ->
            EncryptionUtils.decrypt("ALIAS_ACCOUNT", encryptedString)
        }?.toDoubleOrNull() ?: 0.0
    }

    /**
     * Chooses the OkHttp client for Glide: the shared RetrofitClientManager.client when the base
     * net config is enabled, otherwise a plain client.
     */
    private fun createHttpClient(): OkHttpClient {
        return if (RetrofitClientManager.isEnableBaseNetConfig()) {
            RetrofitClientManager.client
        } else {
            RetrofitClientManager.createPlainClient()
        }
    }

    /**
     * Returns a new Location with provider "hiboard". Coordinates come from MMKV only while
     * SwitchFacade.isSyncing() is true; otherwise they keep Location's default of 0.0. Both ad SDK
     * custom controllers call this.
     */
    @SuppressLint("SensitiveBehaviorDetector")
    fun getHiBoardLocation(): Location {
        return Location("hiboard").apply {
            if (SwitchFacade.isSyncing()) {
                latitude = readDoubleFromMmkv("ad_location_latitude")
                longitude = readDoubleFromMmkv("ad_location_longitude")
            }
        }.also {
            Logger.d(TAG, "--getHiBoardLocation:latitude:%s--longitude:%s", it.latitude, it.longitude)
        }
    }

    /**
     * Starts the ad SDK at once when the agreement is already accepted. Otherwise it waits for the
     * agreement event; with no lifecycle owner, nothing is registered and this path never starts
     * the SDK.
     */
    fun initAgreement() {
        if (ClosePolicy.isAgreed()) {
            initAdSdkAsync()
        } else {
            LifecycleOwnerProvider.getLifecycleOwner()?.let {
                LiveEventBus.get(AGREEMENT_ACTIVITY_EVENT, String::class.java).observe(it, protocolObserver)
            }
        }
    }

    /**
     * The analytics wrapper is set first, and the event bus is configured before any observer in
     * this method subscribes. RetrofitClientManager gets its context before observeAccountEvent
     * reads its retrofit.
     */
    private fun initAppComponent(context: Context) {

        AnalyticsDelegate.setWrapper(TrackManagerWrapper())

        configLiveEventBus()
        RetrofitClientManager.setContext(AppContext.getGlobalContext())
        var currentProcessName1: String? = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
        // Account events are observed in the express process and in the main process; other
        // processes skip them.
        if (currentProcessName1?.contains("express") == true) {
            observeAccountEvent()
        } else if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
            observeAccountEvent()
        }
        logAndRegisterReceiver()
        observeProcessEvents()
        initDispatcher(context)

        HosGlobal.init(AppContext.getGlobalContext())
        // The content service's start: its news, video and about screens read the app's context
        // and package that it keeps.
        HApplicationServiceManager().startApp(context, context.packageName, AppUtils.APP_VERSION_NAME, emptyMap())
        val retrofitProvider = RetrofitClientManager.retrofitProvider
        AccountUtil.setDebug(context, true, true, retrofitProvider, "HONOR_BOARD")
        AccountUtil.changeDebug(false)
        SwitchFacade.initRetrofit(RetrofitClientManager.retrofitProvider)
        // Reading the live data loads the stored switches, or the defaults when none are stored.
        SwitchFacade.getSwitchesLiveData()
        CrashHandler().install(context)
        // With the agreement accepted, the login state is cleared and the agent is started here;
        // otherwise the login reset happens later through protocolObserver.
        if (ClosePolicy.isAgreed()) {
            AccountUtil.clearLoginState()
            AgentBridge.initAgent()
        }
        // Reads all entries of the "REFRESH_RECORD" preferences on a separate thread; the result
        // is discarded, so only the read itself happens here.
        ThreadUtils.launchWithOneThread {
            SPUtils.getAll(AppContext.getGlobalContext(), "REFRESH_RECORD")
        }

        AppConfigManager.setRetrofitBuilder(retrofitProvider)

        // Glide setup comes after RetrofitClientManager has its context, because the delegate's
        // createHttpClient reads RetrofitClientManager.
        initGlide()

        Logger.i(TAG, "initAppComponent done!")

    }

    @SuppressLint("IntentDetector")
    private fun initDispatcher(context: Context) {
        SensInfoLogUtils.printSensLog(218110219, "HiBoard", "荣耀负一屏", "hiboard", "com.hihonor.hiboard", "initDispatcher", "读取应用软件列表", "")
        var applicationInfo: ApplicationInfo?
        try {
            applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        } catch (th: Throwable) {
            applicationInfo = null
        }
        var mDispatcherName = ArrayList<String>()
        var mDispatcherRuleName = ArrayList<String>()
        val metaData: Bundle? = applicationInfo?.metaData
        metaData?.keySet()?.forEach {
            // The value is compared with the interface's fully qualified name, so the meta-data
            // key itself must be the implementing class's name for Class.forName to find it.
            when (metaData.get(it)) {
                IDispatchPresenter::class.java.name -> mDispatcherName.add(it)
                IDispatchRule::class.java.name -> mDispatcherRuleName.add(it)

            }

        }

        loadDispatchers(mDispatcherName)
        loadDispatchRules(mDispatcherRuleName)
    }

    /**
     * Gives AppConfigManager the lifecycle owner and a reporter that forwards each config event to
     * analytics under EVENT_CODE_1.
     */
    private fun observeConfigUpdates() {
        AppConfigManager.initialize(LifecycleOwnerProvider.getLifecycleOwner(), object : EventReporter2 {
            override fun report(eventId: String, map: LinkedHashMap<String, String>) {
                AnalyticsDelegate.trackEvent(EVENT_CODE_1, eventId, map)
            }

        })
    }

    /**
     * Maps each app state callback to an ApplicationLifecycle value for
     * ApplicationLifecycleDispatcher. onFront and onBack also track app status in the main process
     * ("0" in front, "1" in back) and notify the ad manager in processes whose name contains
     * "honor_feed".
     */
    class AppLifecycleListener : ApplicationLifecycleCallbacks.AppStateListener {
        override fun onStopped() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.STOP)
        }

        override fun onFront() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.FOREGROUND)
            if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
                Logger.i(TAG, "onAppStatusListener onFront")
                AnalyticsDelegate.trackEventAppStatus("0")
            }
            var processName = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
            if (processName?.contains("honor_feed") == true) {
                HnAds.get().getAdManager().onAppForeground(null)
            }
        }

        override fun onPaused() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.PAUSE)
        }

        override fun onDestroyed() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.DESTROY)
        }

        override fun onStarted() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.START)
        }

        override fun onCreated() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.CREATE)
        }

        override fun onBack() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.BACKGROUND)
            if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
                Logger.i(TAG, "onAppStatusListener onBack")
                AnalyticsDelegate.trackEventAppStatus("1")
            }
            var processName = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
            if (processName?.contains("honor_feed") == true) {
                HnAds.get().getAdManager().onAppBackground()
            }
        }

        override fun onActivityResumed() {
            ApplicationLifecycleDispatcher.onInvoked(ApplicationLifecycle.RESUME)
        }
    }

    private val lifecycleListener = AppLifecycleListener()

    /**
     * Each call registers a new ApplicationLifecycleCallbacks with the shared lifecycleListener; a
     * second call would deliver every activity event twice.
     */
    private fun registerActivityCallbacks() {
        AppContext.getApplication().registerActivityLifecycleCallbacks(
            ApplicationLifecycleCallbacks(LifecycleOwnerProvider.getLifecycleOwner(), lifecycleListener)
        )
    }

    private fun configLiveEventBus() {
        LiveEventBus.config().autoClear(true).lifecycleObserverAlwaysActive(true)
    }

    private fun initGlide() {
        // Glide calls this delegate when it builds its singleton, so it has to be installed before
        // the first image load for the OkHttp loader and the disk cache to take effect.
        AppGlideModuleIml.setDelegate(object : GlideModuleListener {

            override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
                // Replaces Glide's default URL fetcher so that images are fetched with the client
                // from createHttpClient.
                registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(createHttpClient()))
            }

            override fun applyOptions(context: Context, builder: GlideBuilder) {
                // The process name is part of the cache name, so each process gets its own disk
                // cache; for example, "p:feed" gives "disk_cache_p:feed", and a null name gives
                // "disk_cache_null".
                var diskCacheName = "disk_cache_" + ProcessUtils.getCurrentProcessName(context)
                var IMAGE_DISK_CACHE_MAX_SIZE = 262144000L
                Log.i("", "IntelligentApplication configGlide diskCacheName=$diskCacheName")
                // The disk cache lives in the app's internal cache directory and is capped at
                // 262144000 bytes.
                builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheName, IMAGE_DISK_CACHE_MAX_SIZE))

            }

        })
    }

    private fun observeProcessEvents() {
        // Uses the process lifecycle owner, which lasts for the whole process, so the one-shot
        // unbindObserver stays subscribed until the first process event.
        LiveEventBus.get(APP_PROCESS_EVENT, String::class.java).observe(ProcessLifecycleOwner.get(), unbindObserver)
    }

    private fun logAndRegisterReceiver() {
        Logger.d(TAG, "initRegisterReceiver")
        registerPackageReceiver()
    }

    private fun observeAccountEvent() {
        // TaskReportManager is set up with the shared retrofit before the observer that clears its
        // data on logout. observeForever has no owner, so this observer is never removed, and
        // calling this again would add a second one.
        TaskReportManager.initReport(AppContext.getApplication(), RetrofitHolder(RetrofitClientManager.retrofit))
        LiveEventBus.get(ACCOUNT_EVENT, String::class.java).observeForever {
            onAccountEvent(it)
        }
    }

    /**
     * For each rule class name, this loads the class, creates it with its no-arg constructor,
     * registers the class under its alias and adds an arc from that alias to each declared
     * dependency alias. The catch sits outside the loop, so the first failure skips the remaining
     * rules.
     */
    private fun loadDispatchRules(mDispatcherRuleName: ArrayList<String>) {
        try {
            Logger.d(TAG, "mDispatcherRuleName is $mDispatcherRuleName")
            if (!mDispatcherRuleName.isEmpty()) {
                mDispatcherRuleName.forEach {
                    Logger.d(TAG, "dispatchRuleName is $it")
                    val ruleClass = Class.forName(it)
                    var newInstance = ruleClass.newInstance() as IDispatchRule
                    @Suppress("UNCHECKED_CAST")
                    DispatchRuleRegistry.registerRule(newInstance.ruleAlias(), ruleClass as Class<IDispatchRule>)
                    newInstance.dependencies()?.forEach { dependencyAlias ->
                        DispatchRuleRegistry.addArc(newInstance.ruleAlias(), dependencyAlias)
                    }
                }
            }

        } catch (throwable: Throwable) {
            Logger.d(TAG, "InstantiationException ")
        }
    }

    /**
     * Creates each presenter by class name and adds it to DispatchManager in list order. The first
     * class that fails to load or cast ends the loop, and presenters added before it stay added.
     */
    private fun loadDispatchers(mDispatcherName: ArrayList<String>) {
        try {
            Logger.d(TAG, "mDispatcherName is $mDispatcherName")
            if (!mDispatcherName.isEmpty()) {
                mDispatcherName.forEach {
                    Logger.d(TAG, "dispatchName is $it")
                    DispatchManager.addPresenter(Class.forName(it).newInstance() as IDispatchPresenter)
                }
            }

        } catch (throwable: Throwable) {
            Logger.d(TAG, "InstantiationException ")
        }
    }

    /**
     * The "package" data scheme is needed because these broadcasts carry a package URI, and a
     * filter without a data scheme matches none of them. A registration failure is logged, not
     * rethrown.
     */
    private fun registerPackageReceiver() {
        Logger.d(TAG, "init Register Receiver for package")
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PACKAGE_ADDED")
        filter.addAction("android.intent.action.PACKAGE_REMOVED")
        filter.addAction("android.intent.action.PACKAGE_REPLACED")
        filter.addDataScheme("package")
        try {
            BroadcastUtils.registerReceiverWithHandler(AppContext.getGlobalContext(), appUpdateReceiver, filter)
        } catch (th: Throwable) {
            Logger.e(TAG, th)
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; the catch
     * logs it, so a repeated call only logs.
     */
    private fun unregisterPackageReceiver() {
        try {
            AppContext.getGlobalContext().unregisterReceiver(appUpdateReceiver)
        } catch (th: Throwable) {
            Logger.e(TAG, th)
        }
    }

    /**
     * Reads the secure setting "piflow_news_state" on the default dispatcher, using "unknown" when
     * it is absent. It tracks the state only when it differs from the value cached under
     * "hiboard_switch"; for example, a cached "1" and a setting of "1" track nothing.
     */
    private fun launchHiBoardStateCheck() {
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            var hiBoardState = Settings.Secure.getString(AppContext.getGlobalContext().contentResolver, "piflow_news_state") ?: "unknown"
            Logger.i(TAG, "hiBoardState = $hiBoardState")
            if (hiBoardState != ("hiboard_switch".let { CacheStore.getString(it) })) {
                trackNewsState(hiBoardState)
            }
        }
    }

    /**
     * In a "honor_feed" process the state is tracked under one event id and the cache is left
     * unchanged. Elsewhere it is tracked under another id and stored under "hiboard_switch", so
     * later checks skip it until it changes. Because only non-feed processes update the cache,
     * feed processes track on every run where the values differ.
     */
    private fun trackNewsState(hiBoardState: String?) {
        var map = LinkedHashMap<String, String>()
        var action = "piflow_news_state"
        map["action"] = action
        var state = hiBoardState ?: ""
        map["state"] = state
        var currentProcessName = ProcessUtils.getCurrentProcessName(AppContext.getGlobalContext())
        val isFeedProcess = currentProcessName?.contains("honor_feed") == true

        if (isFeedProcess) {
            AnalyticsDelegate.trackEvent(EVENT_CODE_1, "884702010008", map)
        } else {
            AnalyticsDelegate.trackEvent(EVENT_CODE_1, "880502112", map)
            "hiboard_switch".let { CacheStore.putString(it, hiBoardState) }
        }
    }

    /**
     * Builds the ad SDK config from a JSON asset. The test branch uses the "_test" app id and key,
     * otherwise the production ones are used; in both, the key goes through AppKeyDecryptor first.
     * The site preference is always saved, the flavor preference records which branch ran, and
     * both controllers answer location requests with getHiBoardLocation(). A missing key or bad
     * JSON throws JSONException.
     */
    private fun initAdSdkConfig() {
        val path = "honor_ad_config.json"
        var config = JSONObject(FileCacheUtils.readAssetText(path))
        val builder = HnAdConfig.Builder()
        SPUtils.save(AppContext.getApplication(), "honor_ad_pref", "key_site", "drcn")
        if (DeviceConfig.isHiboardAdZero()) {
            SPUtils.save(AppContext.getApplication(), "honor_ad_pref", "key_flavor", "env_uat")
            val appId = config.getString("app_id_test")
            var appKey = config.getString("app_key_test")
            appKey = AppKeyDecryptor.decryptAppKey2(appKey)
            builder.setAppId(appId)
            builder.setAppKey(appKey)
            builder.setCustomController(object : HnCustomController() {
                override fun getLocation(): Location {
                    com.hihonor.servicecore.utils.Logger.d(TAG, "getLocation IS_AD_TEST")
                    return getHiBoardLocation()
                }
            })
        } else {
            SPUtils.save(AppContext.getApplication(), "honor_ad_pref", "key_flavor", "env_prod")
            val appId = config.getString("app_id")
            var appKey = config.getString("app_key")
            appKey = AppKeyDecryptor.decryptAppKey2(appKey)
            builder.setAppId(appId)
            builder.setAppKey(appKey)
            builder.setCustomController(object : HnCustomController() {
                override fun getLocation(): Location {
                    com.hihonor.servicecore.utils.Logger.d(TAG, "getLocation not IS_AD_TEST")
                    return getHiBoardLocation()
                }
            })
        }
        builder.setSupportMultiProcess(true)
        builder.setWxOpenAppId(WeChatUtils.getCachedWeChatAppId())
        val hnAdConfig = builder.build()
        val hnAds = HnAds.get()
        hnAds.init(AppContext.getApplication(), hnAdConfig)
        com.hihonor.servicecore.utils.Logger.i(TAG, "init ad sdk success")
    }

    /**
     * Runs initAdSdkConfig on the default dispatcher. Any failure, JSON or other, is only logged
     * and is not retried.
     */
    private fun initAdSdkAsync() {
        UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
            try {
                initAdSdkConfig()
            } catch (e: JSONException) {
                com.hihonor.servicecore.utils.Logger.e(TAG, "init ad sdk error")
            } catch (th: Throwable) {
                com.hihonor.servicecore.utils.Logger.e(TAG, "init ad sdk error Throwable")
            }
        }
    }

    private fun observeOobeState() {
        // Observes OOBE status only when a lifecycle owner exists; without one, OOBE changes never
        // clear the login state.
        LifecycleOwnerProvider.getLifecycleOwner()?.let {
            LiveEventBus.get(OOBE_STATUS, Boolean::class.java).observe(it) { state ->
                onOobeStateChanged(state)
            }
        }
    }

    /**
     * Event bus keys and values shared by the observers above; whoever posts these events must use
     * the same strings.
     */
    companion object {
        private const val TAG = "AppShellInitializer"
        private const val APP_PROCESS_EVENT = "AppProcessEvent"
        private const val APP_PROCESS_TERMINATE = "AppProcessTerminate"
        private const val AGREEMENT_ACTIVITY_EVENT = "AGREEMENT_ACTIVITY_EVENT"
        private const val AGREEMENT_CONFIRM = "AGREEMENT_CONFIRM"
        private const val ACCOUNT_EVENT = "ACCOUNT_EVENT"
        private const val OOBE_STATUS = "oobe_status"
        private const val EVENT_CODE_1 = 1
    }

}

/*
 * Sets up each process of the app. attachBaseContext wraps the base context, initialises MMKV and
 * moves old preferences into it, decides whether this is the main process, and loads the features
 * behind one lazily built Kodein container. onCreate restarts Koin and can turn on StrictMode;
 * only in the main process does it record the startup configuration and start the short-play SDK.
 * The isMainProcess flag set during attach controls most later callbacks. mOldConfig and oldTheme
 * hold the baseline that onConfigurationChanged compares against before it exits the app. Because
 * getApplicationContext returns the instance itself, the overridden bind, register, start and
 * getSystemService methods also apply to callers that go through the application context.
 */
package com.hihonor.intelligent

import android.annotation.SuppressLint
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.StrictMode
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.hihonor.hianalytics.util.HiAnalyticTools
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ClearBeforeExitDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.MemoryDispatcher
import com.hihonor.intelligent.feature.FeatureManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.init
import com.hihonor.servicecore.utils.resources.ConfigurationChangedUtil
import com.hihonor.shortplay.api.ShortPlayConfig
import com.hihonor.shortplay.api.ShortPlaySDK
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.tencent.mmkv.MMKV
import java.util.concurrent.Executor
import org.kodein.di.DI
import org.kodein.di.LazyDI
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bind
import org.kodein.di.singleton
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import unnamed.AppContext
import unnamed.BoardConfig
import unnamed.FastAppConfigurationListener
import unnamed.LocalActivityManager
import unnamed.ShaderCacheCopier
import unnamed.ThemeUtils
import unnamed.UiUtils
import unnamed.logEvent

/**
 * The type Hi board application.
 */
@NBSInstrumented
class IntelligentApplication : SplitCompatApplication(), DIAwareEx, ViewModelStoreOwner {

    /**
     * onCreate and getSystemService both read strictModeEnabled; JvmField exposes it to Java
     * callers as a plain static field.
     */
    companion object {
        private const val TAG = "IntelligentApplication"

        /**
         * Enables StrictMode checks when set.
         */
        @JvmField
        var strictModeEnabled: Boolean = false

        /**
         * The pattern has one capture group for the digits, so a match on text containing "hwt:12"
         * gives groups of size two with "12" at index 1, which is the index extractHonorTheme
         * reads.
         */
        private val hwtVersionPattern = Regex("hwt:(\\d+)")
    }

    /**
     * [ViewModelStore] backing store for this [ViewModelStoreOwner].
     * Lazily initialised on first access.
     */
    private val viewModelStoreLazy: Lazy<ViewModelStore> = lazy { ViewModelStore() }

    /**
     * The persisted board configuration, used to detect real config changes and
     * avoid redundant dispatches.
     */
    private lateinit var mOldConfig: BoardConfig

    /**
     * The persisted theme string, used to detect theme changes.
     */
    private var oldTheme: String? = null

    /**
     * Whether this process is the "main" HiBoard process.  Set in
     * [attachBaseContext].
     */
    private var isMainProcess: Boolean = true

    /**
     * Lazy getter for the [ViewModelProvider.Factory] (AndroidViewModelFactory).
     */
    private val androidViewModelFactoryLazy: Lazy<ViewModelProvider.Factory> = lazy {
        // getInstance(this) gives the factory this application, which it passes to
        // AndroidViewModel subclasses it creates.
        ViewModelProvider.AndroidViewModelFactory.getInstance(this)
    }

    /**
     * Lazy getter for the [ViewModelProvider].
     */
    private val viewModelProviderLazy: Lazy<ViewModelProvider> = lazy {
        // The application is the ViewModelStoreOwner here, so view models made through this
        // provider are held in viewModelStoreLazy's store and shared by every user of the bound
        // provider.
        ViewModelProvider(this, obtainViewModelFactory())
    }

    /**
     * Kodein container with the application bindings and the feature modules.
     */
    private val diContainer: LazyDI = DI.lazy(allowSilentOverride = true) {
        // The block runs when the lazy container is first queried, not when diContainer is
        // assigned; allowSilentOverride lets a later binding of the same type replace an earlier
        // one without an error.
        Logger.d(TAG, "diCard init")
        // Resolves through AppContext.application, which attachBaseContext sets before any lookup
        // can happen.
        bind<Context>() with singleton { AppContext.application }
        bind<ViewModelProvider>() with singleton { obtainViewModelProvider() }
        import(androidXModule(this@IntelligentApplication))
        // Feature modules are imported last with allowOverride, so a feature module may replace
        // the Context or ViewModelProvider binding above.
        importAll(FeatureManager.diModules, allowOverride = true)
    }

    override val di: LazyDI
        get() = diContainer

    /**
     * The core and floor features' bindings: the app holds them all in its one container, into
     * which FeatureManager's modules are imported.
     */
    override val diCore: DI
        get() = diContainer

    override val diFloor: DI
        get() = diContainer

    /**
     * Returning the instance rather than the base context routes every caller of
     * getApplicationContext through the overrides below.
     */
    override fun getApplicationContext(): Context {
        return this
    }

    override val viewModelStore: ViewModelStore
        get() = obtainViewModelStore()

    private fun obtainViewModelStore(): ViewModelStore =
        viewModelStoreLazy.value

    private fun obtainViewModelFactory(): ViewModelProvider.Factory =
        androidViewModelFactoryLazy.value

    private fun obtainViewModelProvider(): ViewModelProvider =
        viewModelProviderLazy.value

    @RequiresApi(Build.VERSION_CODES.P)
    override fun attachBaseContext(base: Context) {
        // This call and attachBaseContextEndIns are paired around the whole method, with the end
        // call as its last statement.
        NBSAppInstrumentation.attachBaseContextBeginIns(base)
        val beginTime = System.currentTimeMillis()
        Log.i(TAG, "perf app::attachBaseContext begin: $beginTime")
        init(base, "com.hihonor.intelligent.BuildConfig", "9.5.4.302")
        // The framework is given the configuration context from wrapContext, not the raw base, so
        // application resources resolve against that context's configuration.
        super.attachBaseContext(wrapContext(base))
        // Set straight after attaching, because the DI Context binding and migratePreferences both
        // read AppContext.application.
        AppContext.application = this
        AppContext.globalContext = this
        Log.i(TAG, "perf app::attachBaseContext->MMKV begin")
        // MMKV is initialised before migratePreferences opens an MMKV instance.
        MMKV.initialize(AppContext.globalContext)
        migratePreferences()
        Log.i(TAG, "perf app::attachBaseContext->MMKV end")

        val processName = ProcessUtils.getCurrentProcessName(this)
        // packageName is the overridden getPackageName, so the only process that counts as main is
        // the one whose name equals that fixed value.
        if (packageName == processName) {
            Log.i(TAG, "attachBaseContext: mainProcess ")
            isMainProcess = true
            ShaderCacheCopier(base).copyShaders()
        } else {
            isMainProcess = false
        }
        Log.i(TAG, "perf app::attachBaseContext->DI begin Process:$processName ")

        // Features load before anything touches the container, because the container's builder
        // imports FeatureManager.diModules when it runs; afterDiInject follows once the container
        // reference is available.
        FeatureManager.loadFeatures()
        Log.i(TAG, "perf app::attachBaseContext->DI-1")
        // This only evaluates the di getter; because diContainer is a DI.lazy, its builder block
        // runs on the first lookup, not here.
        di
        Log.i(TAG, "perf app::attachBaseContext->DI-2")
        FeatureManager.afterDiInject()
        Log.i(TAG, "perf app::attachBaseContext->DI end")
        HiAnalyticTools.enableNewMode()
        val endTime = System.currentTimeMillis()
        Log.i(TAG, "perf app::attachBaseContext end: ${endTime - beginTime}")
        NBSAppInstrumentation.attachBaseContextEndIns()
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns()
        super.onCreate()
        val startTime = System.currentTimeMillis()
        Log.i(TAG, "perf app::onCreate begin: $startTime")
        // Koin gives the scene service's job (GuardJobSchedulerUtil) this application; a container
        // that an earlier application of the process started is closed first.
        stopKoin()
        startKoin { modules(module { single<Application> { this@IntelligentApplication } }) }

        // The flag is read here, so it has to be set before onCreate for either policy to be
        // installed. Both policies detect everything and penalise only by logging and a DropBox
        // entry.
        if (strictModeEnabled) {
            Log.d(TAG, "StrictMode.enableDefaults")
            val threadPolicyBuilder = StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDropBox()
            StrictMode.setThreadPolicy(threadPolicyBuilder.build())
            val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .penaltyDropBox()
            StrictMode.setVmPolicy(vmPolicyBuilder.build())
        }

        // Secondary processes stop here after Koin and StrictMode. They never record mOldConfig,
        // never register configuration listeners and never start the short-play SDK.
        if (!isMainProcess) {
            Log.i(TAG, "perf app::onCreate end")
            NBSAppInstrumentation.applicationCreateEndIns()
            return
        }

        // Until this sets mOldConfig, onConfigurationChanged returns without dispatching anything.
        initDefaultConfig()
        // One host object serves as both the SDK config and the account config.
        val shortPlayHost = ShortPlayHostConfig(this)
        ShortPlaySDK.init(this, ShortPlayConfig.Builder().setISdkConfig(shortPlayHost).setAccountConfig(shortPlayHost).build())
        val endTime = System.currentTimeMillis()
        Log.i(TAG, "perf app::onCreate end: ${endTime - startTime}")
        NBSAppInstrumentation.applicationCreateEndIns()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Only the main process announces termination on the AppProcessEvent channel.
        if (!isMainProcess) {
            return
        }
        Logger.d(TAG, "onTerminate.")
        LiveEventBus.get("AppProcessEvent", String::class.java)
            .post("AppProcessTerminate")
    }

    @RequiresApi(Build.VERSION_CODES.P)
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Logger.d(TAG, "onTrimMemory level = $level")
        if (!isMainProcess) {
            Logger.i(TAG, "onTrimMemory not main process of HiBoard!")
            return
        }
        // The trim level is passed to MemoryDispatcher unchanged, and only from the main process.
        MemoryDispatcher.dispatchMemoryLowEvent(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.logEvent(
            2,
            "app:onConfigurationChanged,o=${newConfig.orientation},w=${newConfig.screenWidthDp}"
        )
        // Secondary processes dispatch the change without a callback and never compare it, so a
        // change there never exits the app.
        if (!isMainProcess) {
            ConfigurationDispatcher.dispatchConfigurationChangedEvent(newConfig, 1)
            return
        }
        // Guards against a change that arrives before initDefaultConfig has run; such a change is
        // neither dispatched nor recorded.
        if (!::mOldConfig.isInitialized) {
            return
        }
        val honorTheme = extractHonorTheme(newConfig)
        // Built from the new configuration for comparison with mOldConfig; the dark-mode field
        // comes from UiUtils, not from newConfig.
        val currentConfig = BoardConfig(
            newConfig.fontScale,
            extractLocaleTag(newConfig),
            newConfig.uiMode,
            newConfig.densityDpi,
            UiUtils.isDarkMode
        )
        Logger.i(
            TAG,
            "onConfigurationChanged  mOldConfig:$mOldConfig, currentConfig:$currentConfig, " +
                    "oldTheme:$oldTheme,honortheme:$honorTheme,Configuration:$currentConfig"
        )
        // The comparison and any exit wait until the dispatcher reports that it has finished, so
        // dispatch listeners see the change before the app is torn down.
        ConfigurationDispatcher.dispatchConfigurationChangedEvent(
            newConfig,
            1,
            object : DispatchFinishedCallback {
                override fun onDispatchFinished(result: Boolean, reason: String?) {
                    // result and reason are ignored, so the new config and theme become the
                    // baseline whatever the dispatch outcome.
                    applyConfigAndTheme(currentConfig, honorTheme)
                }
            }
        )
    }

    /**
     * Every use of packageName in this class, including the main-process check and
     * dispatchActivityLaunch, sees this fixed value rather than the one the base context reports.
     */
    override fun getPackageName(): String {
        return "com.hihonor.hiboard"
    }

    /**
     * On API 34+ adds BIND_ALLOW_ACTIVITY_STARTS when it is missing.
     */
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // On API 34 and above the flag is OR-ed in only when it is missing. For example, flags of
        // BIND_AUTO_CREATE alone reach the framework as BIND_AUTO_CREATE or
        // BIND_ALLOW_ACTIVITY_STARTS, while flags that already carry it pass through unchanged.
        // Below 34 the call is passed on as is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            flags and Context.BIND_ALLOW_ACTIVITY_STARTS != Context.BIND_ALLOW_ACTIVITY_STARTS
        ) {
            super.bindService(service, conn, flags or Context.BIND_ALLOW_ACTIVITY_STARTS)
        } else {
            super.bindService(service, conn, flags)
        }
    }

    override fun bindService(
        service: Intent,
        flags: Int,
        executor: Executor,
        conn: ServiceConnection
    ): Boolean {
        // Applies the same rule as the three-argument overload, for the executor variant.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            flags and Context.BIND_ALLOW_ACTIVITY_STARTS != Context.BIND_ALLOW_ACTIVITY_STARTS
        ) {
            super.bindService(
                service,
                flags or Context.BIND_ALLOW_ACTIVITY_STARTS,
                executor,
                conn
            )
        } else {
            super.bindService(service, flags, executor, conn)
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // This form takes no flags, so on API 34 and above the receiver is always registered with
        // RECEIVER_EXPORTED; older releases use the flagless call.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            super.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            super.registerReceiver(receiver, filter)
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?
    ): Intent? {
        // Same rule as the two-argument form, keeping the caller's permission and scheduler.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            super.registerReceiver(
                receiver,
                filter,
                broadcastPermission,
                scheduler,
                Context.RECEIVER_EXPORTED
            )
        } else {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }

    /**
     * Launches activities in fullscreen windowing mode.
     */
    @SuppressLint("ActivityDetector")
    override fun startActivity(intent: Intent?) {
        val options = Bundle()
        // A fresh bundle means this overload carries no caller options. The launch is recorded
        // only after super.startActivity returns, so a start that throws records nothing.
        options.putInt("android.activity.windowingMode", 1)
        super.startActivity(intent, options)
        dispatchActivityLaunch(intent)
    }

    @SuppressLint("ActivityDetector")
    override fun startActivity(intent: Intent?, options: Bundle?) {
        // A caller's bundle is modified in place, and any windowing mode it already held is
        // overwritten with 1.
        if (options != null) {
            options.putInt("android.activity.windowingMode", 1)
            super.startActivity(intent, options)
        } else {
            val fullscreenOptions = Bundle()
            fullscreenOptions.putInt(
                "android.activity.windowingMode",
                1
            )
            super.startActivity(intent, fullscreenOptions)
        }
        dispatchActivityLaunch(intent)
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        flags: Int
    ): Intent? {
        // On API 34 and above, flags of 0 reach the framework as RECEIVER_EXPORTED, while flags
        // that already hold RECEIVER_NOT_EXPORTED or RECEIVER_EXPORTED pass through unchanged;
        // below 34 the flags are passed as given.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Without an explicit export flag the receiver is registered as exported.
            val exported = if (flags and Context.RECEIVER_EXPORTED == Context.RECEIVER_EXPORTED ||
                flags and Context.RECEIVER_NOT_EXPORTED == Context.RECEIVER_NOT_EXPORTED
            ) {
                flags
            } else {
                flags or Context.RECEIVER_EXPORTED
            }
            super.registerReceiver(receiver, filter, exported)
        } else {
            super.registerReceiver(receiver, filter, flags)
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerReceiver(
        receiver: BroadcastReceiver?,
        filter: IntentFilter?,
        broadcastPermission: String?,
        scheduler: Handler?,
        flags: Int
    ): Intent? {
        // Same export rule as the three-argument overload, keeping the caller's permission and
        // scheduler.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Without an explicit export flag the receiver is registered as exported.
            val exported = if (flags and Context.RECEIVER_EXPORTED == Context.RECEIVER_EXPORTED ||
                flags and Context.RECEIVER_NOT_EXPORTED == Context.RECEIVER_NOT_EXPORTED
            ) {
                flags
            } else {
                flags or Context.RECEIVER_EXPORTED
            }
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, exported)
        } else {
            super.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags)
        }
    }

    /**
     * Relaxes StrictMode around the lookup while StrictMode checks are enabled.
     */
    override fun getSystemService(name: String): Any? {
        // Both policies are set to LAX only for the lookup and restored in finally, so a lookup
        // that throws still leaves the earlier policies in place. When the flag is false, the
        // lookup runs under whatever policy is current.
        if (strictModeEnabled) {
            val oldThreadPolicy: StrictMode.ThreadPolicy = StrictMode.getThreadPolicy()
            val oldVmPolicy: StrictMode.VmPolicy = StrictMode.getVmPolicy()
            Log.d(TAG, "getSystemService ignore StrictMode begin")
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX)
            StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX)
            return try {
                super.getSystemService(name)
            } finally {
                StrictMode.setThreadPolicy(oldThreadPolicy)
                StrictMode.setVmPolicy(oldVmPolicy)
                Log.d(TAG, "getSystemService ignore StrictMode end")
            }
        }
        return super.getSystemService(name)
    }

    private fun clearBeforeExitApp() {
        // Listeners of the clear-before-exit event run before the restart notice is posted;
        // applyConfigAndTheme calls this before LocalActivityManager.exitApp.
        Logger.i(TAG, "clearBeforeExitApp")
        ClearBeforeExitDispatcher.dispatchClearBeforeExitEvent()
        LiveEventBus.get("AppProcessEvent", String::class.java)
            .post("AppProcessReStart")
    }

    /**
     * Moves the old shared preferences into the multi-process MMKV store and clears them.
     */
    private fun migratePreferences() {
        try {
            // All three files go into one multi-process store named privacy_status, so a key
            // present in more than one file ends with the value from the file imported last.
            val mmkv = MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE)
            val privacySp = getSharedPreferences("OobePrivacy", MODE_PRIVATE)
            val smsStatusSp = getSharedPreferences("tms_status_sp", MODE_PRIVATE)
            // Each file is cleared after import, and this runs on every attach in every process,
            // so later runs import nothing new unless something writes to these files again.
            if (null != privacySp) {
                mmkv.importFromSharedPreferences(privacySp)
                privacySp.edit().clear().apply()
            }
            if (null != smsStatusSp) {
                mmkv.importFromSharedPreferences(smsStatusSp)
                smsStatusSp.edit().clear().apply()
            }

            // Reads AppContext.application, which attachBaseContext sets before calling this
            // method.
            val idSp = AppContext.application.getSharedPreferences("DEVICE_CODE", MODE_PRIVATE)
            if (null != idSp) {
                mmkv.importFromSharedPreferences(idSp)
                idSp.edit().clear().apply()
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from any step ends the migration there, so files after the
            // failing one are not imported on this start.
            Logger.e(TAG, "getSharedPreferences message=" + e.message)
        }
    }

    /**
     * Records the startup configuration and theme and registers the configuration listeners.
     */
    private fun initDefaultConfig() {
        val currentConfig = resources.configuration
        val fontScale = currentConfig.fontScale
        val languageTag = extractLocaleTag(currentConfig)
        // The baseline takes uiMode from UiUtils.initialUiMode and dark mode from UiUtils; the
        // other fields come from resources.configuration.
        val uiMode = UiUtils.initialUiMode
        val densityDpi = currentConfig.densityDpi
        val isDarkMode = UiUtils.isDarkMode
        mOldConfig = BoardConfig(fontScale, languageTag, uiMode, densityDpi, isDarkMode)
        oldTheme = extractHonorTheme(currentConfig)
        Logger.d(
            TAG,
            "init default config and theme defaultConfig = $mOldConfig  defaultTheme = $oldTheme"
        )
        val global = resources.configuration
        // The copy keeps the startup values for both ConfigurationChangedUtil and
        // ConfigurationDispatcher, even if the live resources configuration object is updated in
        // place.
        val backupConfig = Configuration(global)
        ConfigurationChangedUtil.addConfigurationChanged(
            "FastApp",
            backupConfig,
            FastAppConfigurationListener()
        )
        ConfigurationDispatcher.initConfiguration(backupConfig)
    }

    private fun applyConfigAndTheme(config: BoardConfig, honorTheme: String?) {
        // Any difference in the BoardConfig fields (by equals) or in the theme exits the app with
        // its task cleared and no delay; a theme going from "12" to "13", or from null to "12",
        // triggers it. The baseline is updated in either case, so the same change arriving again
        // does not exit a second time.
        if (mOldConfig != config || oldTheme != honorTheme) {
            clearBeforeExitApp()
            LocalActivityManager.exitApp(clearTaskAfterExit = true, delayMills = 0L)
        }
        oldTheme = honorTheme
        mOldConfig = config
    }

    /**
     * Reads the theme number that follows "hwt:" in the configuration text.
     */
    private fun extractHonorTheme(config: Configuration): String? {
        // Searches the whole Configuration.toString text. When it holds no "hwt:" followed by
        // digits, find returns null and so does this method, and applyConfigAndTheme compares that
        // null like any other value.
        val groups = hwtVersionPattern.find(config.toString())?.groups
        return if (groups != null && groups.size > 1) groups[1]?.value else null
    }

    private fun extractLocaleTag(config: Configuration): String? {
        val locales = config.locales
        // Only the first locale counts, formatted by Locale.toString, so English with region US
        // gives "en_US"; an empty list gives null.
        return if (locales.isEmpty) null else locales.get(0).toString()
    }

    /**
     * Records where the launched activity came from: its package, or else the scheme or action.
     */
    private fun dispatchActivityLaunch(intent: Intent?) {
        Logger.i(TAG, "innerDispatchActivityLaunchEvent component =  ${intent?.component}")
        val launchPackage = intent?.component?.packageName
        // This method sets isSelfLaunched to true and never back to false.
        if (launchPackage == getPackageName()) {
            AppContext.isSelfLaunched = true
        }
        // Explicit intents record their target package. Otherwise the scheme wins over the action:
        // an implicit intent with scheme "https" and action VIEW records "https", and a null
        // intent records "Unknown".
        if (launchPackage.isNullOrEmpty()) {
            AppContext.launchSource = intent?.scheme ?: intent?.action ?: "Unknown"
        } else {
            AppContext.launchSource = launchPackage
        }
    }

    private fun wrapContext(context: Context): Context {
        // Both branches return a configuration context, so the application never attaches the raw
        // base. Only this branch overrides a field, setting uiMode to 32.
        return if (ThemeUtils.isPerfectionTheme()) {
            Log.d(TAG, "application nightMode = false, isPerfectionTheme true")
            val configuration = Configuration()
            configuration.uiMode = 32
            context.createConfigurationContext(configuration)
        } else {
            val configuration = Configuration()
            context.createConfigurationContext(configuration)
        }
    }
}

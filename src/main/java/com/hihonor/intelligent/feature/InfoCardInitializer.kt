/*
 * Sets up the info card feed module in the main process ("") and in the ":honor_feed" process.
 * onModuleCreate adds a Moshi factory, createHandler supplies the DI module, and onModuleDestroy
 * does the wiring for each process: views and config observers in the main process, the feed SDK
 * and activity observers in the feed process, and the client, gray mode and preset-space parsing
 * in both. Work that needs the user agreement waits in initAfterAgreement. That method is reached
 * directly when ClosePolicy.isAgreed(), or later through protocolObserver or grayObserver, and
 * agreementInitDone makes its body run only once. Shared state is small: grayed holds the last
 * applied gray state, job holds the pre-inflate task that a dark mode change cancels, and
 * haveClose steers the tracker path.
 */
package com.hihonor.intelligent.feature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.bytedance.vodsetting.SettingsManager
import com.hihonor.adsdk.base.HnAds
import com.hihonor.adsdk.base.init.ActivateStyle
import com.hihonor.feed.config.PopConfig
import com.hihonor.feed.data.bean.AdWidgetStyleInfo
import com.hihonor.feed.data.bean.AreaListJson
import com.hihonor.feed.net.model.InfoIdAdapter
import com.hihonor.feed.ui.interest.UserInterestTagsPopupWindowManager
import com.hihonor.feed.ui.page.mainpage.FeedMainPager
import com.hihonor.feed.utils.NetworkStateManager
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.core.base.config.InfoStreamConfig
import com.hihonor.intelligent.core.base.dispatch.api.ApplicationLifecycleObserver
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.intelligent.core.base.dispatch.impl.ApplicationLifecycleDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.ConfigurationDispatcher
import com.hihonor.intelligent.feature.manager.ServiceManager
import com.hihonor.intelligent.feature.push.DispatcherFeedMessage
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.getIntFiled
import com.hihonor.servicecore.utils.getObjectFiled
import com.hihonor.servicecore.utils.setIntFiled
import com.hihonor.servicecore.utils.setObjectFiled
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import unnamed.AccountField
import unnamed.LocalActivityManager
import unnamed.ActivityStackManager
import unnamed.AdWidgetStyleConfig
import unnamed.AppContext
import unnamed.ApplicationLifecycle
import unnamed.AreaConfigManager
import org.kodein.di.DI
import unnamed.DarkModeUtils
import unnamed.FeedSwitchManager
import unnamed.DeviceConfig
import unnamed.AppConfig
import unnamed.FeedComponentInit
import unnamed.FeedConfig
import unnamed.FeedEntryConfig
import unnamed.LocationInfoManager
import unnamed.FeedMainManager
import unnamed.FeedReporter
import unnamed.FeedSdkLauncher
import unnamed.FeedSettings
import unnamed.FeedTaskScheduler
import unnamed.GraySdk
import unnamed.GrayViewUtils
import unnamed.HiboardFeedApi
import unnamed.InfoContainerHost
import unnamed.InterestTagsRepository
import unnamed.JcDispatch
import unnamed.LiteOsUtil
import unnamed.LiveDataUtils
import unnamed.MainThreadUtils
import unnamed.MineUtils
import unnamed.ModuleLifecycle
import unnamed.HiBoardHost
import unnamed.PopConfigHolder
import unnamed.ProcessRegistration
import unnamed.RetrofitClientManager
import unnamed.SwitchManager
import unnamed.TTEngineUtil
import unnamed.TrackEventManager
import unnamed.TrackManagerWrapper
import unnamed.SwitchesManager
import unnamed.FeedClient
import androidx.lifecycle.LifecycleOwner
import com.hihonor.feed.data.bean.InterestTagsSwitch
import com.hihonor.feed.data.bean.UserInterestTags
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.intelligent.switches.domain.model.Switches
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import unnamed.AccountUtil
import unnamed.AnalyticsDelegate
import unnamed.ClosePolicy
import unnamed.BlurSettingProvider
import unnamed.HnBlurHelper
import unnamed.infoCardPresentationModule
import unnamed.ObserveConfigStore
import unnamed.InfoCardController
import unnamed.SwitchFacade
import unnamed.TrackerCallback

/**
 * 信息卡片模块初始化
 **/
@ProcessRegistration(
    process = ["", ":honor_feed"]
)
/**
 * The module is registered for the main process ("") and ":honor_feed". onModuleDestroy (the start before DI)
 * branches on the current process name.
 */
class InfoCardInitializer : ModuleLifecycle {

    /**
     * Last gray state applied by grayInit. It starts false, so a first "is_gray" value of "1"
     * greys the UI, while a first value of anything else changes nothing.
     */
    private var grayed = false

    /**
     * Set on the first call to initAfterAgreement. That method can be reached from
     * protocolObserver, grayObserver and onModuleDestroy, and its observeForever registrations
     * must not be added twice.
     */
    private var agreementInitDone = false

    /**
     * Pre-inflate job started by idleHandler. onDarkModeChanged cancels it while it is still
     * active.
     */
    private var job: Job? = null

    /**
     * Read lazily. initHiFeedClient passes it to FeedClient wrapped in a lambda, so
     * RetrofitClientManager is first touched when FeedClient calls that lambda.
     */
    private val retrofit: Retrofit by lazy { RetrofitClientManager.retrofit }

    /**
     * Anonymous AccountField that overrides nothing and so keeps every default of the interface.
     */
    private val accountField: AccountField by lazy { object : AccountField {} }

    private val apiDelegate: AppConfig by lazy { AppConfig.getInstance() }

    /**
     * Lazy so that observeConfigStore, which is declared further down, is read only on first use,
     * after its own delegate has been set up during construction.
     */
    private val name: ObserveConfigStore by lazy { observeConfigStore }

    private val preset: HiBoardHost by lazy { HiBoardActivityChecker() }

    private val feedSettings: FeedSettings by lazy { FeedSettings() }

    // 监听 oobe 状态，完成后再执行协议同意后的初始化
    private val grayObserver: Observer<Boolean> by lazy {
        // Only true does anything; false is ignored and the observer stays registered. It
        // unregisters itself first so that later posts of true cannot run the setup again, and it
        // sets the cross-play flag before initAfterAgreement, which reads that flag.
        Observer<Boolean> { want ->
            if (want) {
                unRegOob()
                initCrossProcessPlay()
                initAfterAgreement()
            }
        }
    }

    /**
     * Runs once the main looper is idle; returning false removes it after that single run.
     * initSwitch adds it only when the info flow switch is on.
     */
    private val idleHandler = MessageQueue.IdleHandler {
        // The service layout is pre-inflated only when feedSettings is disabled and the device is
        // not on the lite OS. The returned job is kept so a dark mode change can cancel it.
        if (!feedSettings.isEnabled() && !LiteOsUtil.isLiteOs()) {
            job = HiFeedServiceManager.instance.preInflateLayout()
        }
        // instance is the shared companion InfoCardClient. The main pager is pre-inflated only
        // while the card is not yet shown.
        if (!instance.isCardShown()) {
            FeedMainPager.preInflate()
        }
        false
    }

    /**
     * Builds a Kodein module named "InfoCardModule" from diConfig, which imports
     * infoCardPresentationModule.
     */
    override fun createHandler(): DI.Module = DI.Module("InfoCardModule", init = diConfig)

    /**
     * Registered in onModuleDestroy only while the agreement is not yet accepted. Action strings
     * other than "AGREEMENT_CONFIRM" are ignored. On confirmation it removes itself before
     * anything else, so a repeated confirm cannot start the SDK twice.
     */
    private val protocolObserver: Observer<String> by lazy {
        Observer<String> { action ->
            Logger.d("InfoCardInitializer", "protocolObserver s:$action")
            if (action == "AGREEMENT_CONFIRM") {
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).removeObserver(protocolObserver)
                if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                    // The cross-play flag has to be set before initAfterAgreement below, because
                    // initAfterAgreement reads TTEngineUtil.isCrossProcessPlay() to decide whether the
                    // main process starts the engine.
                    initCrossProcessPlay()
                }
                // In the feed process the SDK is prepared and then started, and only after that
                // does initLifeCycleCallBacks replace the pre-agreement lifecycle observer with
                // the real one.
                val processName = ProcessUtils.getCurrentProcessName(AppContext.getContext())
                if (processName?.contains("honor_feed") == true) {
                    FeedSdkLauncher.prepare()
                    FeedSdkLauncher.start()
                    initLifeCycleCallBacks()
                }
                // The main and feed processes both finish with the agreement-time setup and a data
                // preload. In any other process, confirming only removes the observer.
                if (ProcessUtils.isMainProcess(AppContext.getContext()) || processName?.contains("honor_feed") == true) {
                    initAfterAgreement()
                    HiFeedServiceManager.instance.peLoadData()
                }
            }
        }
    }

    /**
     * Registered only in the main process, by onModuleDestroy.
     */
    private val configurationObserver = object : ConfigurationObserver() {
        override fun onConfigurationChanged(
            newConfig: Configuration,
            fromId: Int,
            callBack: DispatchFinishedCallback,
        ): Boolean {
            val feedMainManager = FeedMainManager
            val mainContainer = feedMainManager.getRootView()
            // Theme update and refresh are done only while the root view is attached to a window.
            // The return value always comes from the superclass.
            if (mainContainer?.isAttachedToWindow == true) {
                val isDarkMode = DarkModeUtils.isDarkMode()
                feedMainManager.getMainPager()?.updateTheme(isDarkMode, false)
                feedMainManager.refreshCurrentPage()
            }
            return super.onConfigurationChanged(newConfig, fromId, callBack)
        }

        // Always returns true. job is cancelled first. The rest takes one of three routes: the
        // feed is enabled and loaded, so the view is rebuilt and reloaded; the feed is enabled but
        // not loaded, so the cache is cleared and the page is refreshed later; or the feed is
        // disabled, so the pager's parent gets a fresh root view.
        override fun onDarkModeChanged(newConfig: Configuration, fromId: Int, callBack: DispatchFinishedCallback): Boolean {
            UserInterestTagsPopupWindowManager.instance.onConfigurationChanged()
            if (job?.isActive == true) {
                Logger.d("InfoCardInitializer", "onDarkModeChange inflate cancel")
                job?.cancel()
            }
            if (feedSettings.isEnabled()) {
                val feedMainManager = FeedMainManager
                when {
                    feedMainManager.isLoaded -> {
                        feedMainManager.release()
                        feedMainManager.initView()
                        InfoCardViewHelper.reload()
                    }

                    else -> {
                        feedMainManager.clearCacheData()
                        // Launched in a new main-dispatcher scope, so refreshCurrentPage and then
                        // initView run after this callback has already returned true.
                        CoroutineScope(Dispatchers.Main).launch {
                            feedMainManager.refreshCurrentPage()
                            feedMainManager.initView()
                        }
                    }
                }
            } else {
                FeedMainPager.instance?.let {
                    val feedMainManager = FeedMainManager
                    // The current tab id is read before the views are removed, so that refresh can
                    // restore the same tab on the new layout.
                    val activityInstance = feedMainManager.getCurrentTabId()
                    val parent = it.parent
                    val attached = (parent as? ViewGroup)?.let { group ->
                        feedMainManager.clearCacheData()
                        group.removeAllViews()
                        val feedContentNewsLayout = feedMainManager.getRootView()
                        // The tag marks the swapped-in layout. The -1, -1 sizes are MATCH_PARENT
                        // for both width and height.
                        feedContentNewsLayout.setTag("TAG_NEWS_LAYOUT")
                        group.addView(feedContentNewsLayout, -1, -1)
                        FeedMainPager.instance?.refresh(activityInstance)
                        feedMainManager.initView()
                    }
                    // When the pager has no ViewGroup parent, the let block is skipped and
                    // attached is null, so only the cache is cleared.
                    if (attached == null) {
                        feedMainManager.clearCacheData()
                    }
                }
            }
            return true
        }
    }

    /**
     * Its onInvoked ignores all events. registerAppStatusObserver adds it in the feed process
     * before agreement, and initLifeCycleCallBacks removes it.
     */
    private val onUnAgreementAppStatusListener = object : ApplicationLifecycleObserver() {
        override fun onInvoked(lifecycle: ApplicationLifecycle) {
        }
    }

    /**
     * Registered by initLifeCycleCallBacks. It maps app lifecycle events onto location requests,
     * the video setting for app background, analytics flushing and cross-process activity events.
     * Lifecycle values without a branch are ignored.
     */
    private val onAppStatusListener = object : ApplicationLifecycleObserver() {
        override fun onInvoked(lifecycle: ApplicationLifecycle) {
            when (lifecycle) {
                ApplicationLifecycle.FOREGROUND -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onFront")
                    // A location is requested on foreground only while the location switch is on.
                    if (SwitchesManager.isLocationOn()) {
                        LocationInfoManager.requestLocation(AppContext.getContext())
                    }
                    SettingsManager.shareSettings().setAppBackground(false)
                }

                ApplicationLifecycle.BACKGROUND -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onBack")
                    // On background the activity stack cache is cleared and the app-background
                    // flag is set before pending analytics events are flushed.
                    stopFeedCache()
                    SettingsManager.shareSettings().setAppBackground(true)
                    AnalyticsDelegate.flushEvents()
                }

                ApplicationLifecycle.START -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onActivityStarted")
                    // START, RESUME, PAUSE and STOP each post a matching "detail_activity_*"
                    // string on "info_flow_activity_event" across processes, so observers outside
                    // this process receive it as well.
                    LiveEventBus.get("info_flow_activity_event", String::class.java)
                        .postAcrossProcess("detail_activity_start")
                }

                ApplicationLifecycle.RESUME -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onActivityResumed")
                    LiveEventBus.get("info_flow_activity_event", String::class.java)
                        .postAcrossProcess("detail_activity_resume")
                }

                ApplicationLifecycle.PAUSE -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onActivityPaused")
                    LiveEventBus.get("info_flow_activity_event", String::class.java)
                        .postAcrossProcess("detail_activity_pause")
                }

                ApplicationLifecycle.STOP -> {
                    Logger.i("InfoCardInitializer", "onFeedAppStatusChange onActivityStopped")
                    LiveEventBus.get("info_flow_activity_event", String::class.java)
                        .postAcrossProcess("detail_activity_stop")
                }

                else -> {
                }
            }
        }
    }

    private fun stopFeedCache() {
        // Clears every entry held by ActivityStackManager.
        ActivityStackManager.clearAll()
    }

    /**
     * Wires the module per process. The main-process block runs first, then the feed-process
     * block, then the work shared by both. Steps inside a branch keep their order because later
     * steps read state set by earlier ones, for example serviceCoreGlobalContext.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    override fun onModuleDestroy(context: Context) {
        // Any process that runs this module listens for the agreement confirmation while it is
        // still pending.
        if (!ClosePolicy.isAgreed()) {
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java).observeForever(protocolObserver)
        }
        if (ProcessUtils.isMainProcess(context)) {
            val feedMainManager = FeedMainManager
            feedMainManager.registerDataObserver()
            // A bare reference that forces the lazy companion InfoCardClient to be created now.
            instance
            InfoContainerHost.pushManager.registerHandler("honorboardFeed", DispatcherFeedMessage())
            ConfigurationDispatcher.registerObserver(configurationObserver)
            loadPadUiStyle()
            registerBlurObserver()
            // With the agreement already given, the cross-play flag is set here, before the shared
            // block below calls initAfterAgreement. Otherwise it waits for grayObserver to see the
            // OOBE status turn true.
            if (ClosePolicy.isAgreed()) {
                initCrossProcessPlay()
            } else {
                registerOobeObserver()
            }
            // The observer takes the null that a cleared switch state emits (switchObserver's own type).
            LiveDataUtils.observeSafely(SwitchManager.switchesLiveData, Observer<Switches?> { switchObserver(it) })
            // The slide state is reported as false at startup.
            ServiceManager.getInstance().dispatchSlideState(false)
            initSwitch()
        }
        val processName = ProcessUtils.getCurrentProcessName(AppContext.getContext())
        if (processName?.contains("honor_feed") == true) {
            HiboardFeedApi.initialize(context)
            // Before agreement only the pre-agreement lifecycle observer is added;
            // protocolObserver later swaps in the real one.
            if (ClosePolicy.isAgreed()) {
                registerDelayTask()
                initLifeCycleCallBacks()
            } else {
                registerAppStatusObserver()
            }
            val retrofit = RetrofitClientManager.retrofit
            JcDispatch.init(context, retrofit, TrackManagerWrapper())
            HiboardFeedApi.registerAccountReceiver(context)
            HiboardFeedApi.startSettingObservers(context)
            FeedComponentInit().init(context)
            registerActivityStackObserver()
        }
        if (ProcessUtils.isMainProcess(context) || processName?.contains("honor_feed") == true) {
            // Set before grayInit and the preset-space observers, which call
            // ProcessUtils.isMainProcess(serviceCoreGlobalContext).
            serviceCoreGlobalContext = AppContext.getContext()
            MainThreadUtils.prepare()
            initHiFeedClient(context)
            grayInit()
            initAreaList()
            registerPresetSpaceObserver()
            if (ClosePolicy.isAgreed()) {
                Log.i("", "InfoCardInitializer hiBoard initAdSdk afterDI, processName=$processName")
                initAfterAgreement()
                HiFeedServiceManager.instance.peLoadData()
            }
            // Since Android P, each process that uses WebView needs its own data directory suffix,
            // and it must be set before the first WebView in that process is created. A null
            // process name skips the call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    override fun onModuleCreate(context: Context) {
        // The factory is inserted after the superclass has run its own create step.
        super.onModuleCreate(context)
        // This runs on every onModuleCreate, so each call inserts the factory once more and
        // moves lastOffset on by one.
        addFactoryToMoshi(InfoIdAdapter.factory)
    }

    // 通过反射把 factory 插入到 Moshi 内置 adapter 之前
    private fun addFactoryToMoshi(factory: JsonAdapter.Factory) {
        // The factory is inserted at index lastOffset, after factories added earlier and before
        // Moshi's built-in adapters, and lastOffset is then advanced. Example: factories [A, B,
        // built-ins] with lastOffset 2 become [A, B, F, built-ins] with lastOffset 3. The list is
        // written back wrapped as unmodifiable.
        val moshi = MoshiUtils.moshiBuild
        val lastOffsetResult = getIntFiled(moshi, moshi::class.java, "lastOffset")
        val factoriesResult = getObjectFiled(moshi, Moshi::class.java, "factories") as List<*>
        val newFactories = factoriesResult.toMutableList()
        newFactories.add(lastOffsetResult, factory)
        val unmodifiableFactories = Collections.unmodifiableList(newFactories)

        setIntFiled(moshi, Moshi::class.java, "lastOffset", lastOffsetResult + 1)
        setObjectFiled(moshi, Moshi::class.java, "factories", unmodifiableFactories)
    }

    /**
     * True only in the main process when an account is logged in.
     */
    private fun isMainProcessLoggedIn(): Boolean {
        return ProcessUtils.isMainProcess(AppContext.getContext())
            && !AccountUtil.isNotLoggedIn(false)
    }

    /**
     * The ad SDK's activity lifecycle hook is installed synchronously. Loading the ad config runs
     * later in a main-dispatcher coroutine that receives this initializer.
     */
    private fun initAdSdk(context: Context) {
        HnAds.get().initActivityLifecycle(AppContext.getApplication())
        CoroutineScope(Dispatchers.Main).launch {
            initAdConfigCoroutine(context, this@InfoCardInitializer)
        }
    }

    /** The ad SDK was started with the stored ad config (initAdConfigCoroutine). */
    internal fun onAdConfigLoaded() {
        Logger.i(TAG, "ad sdk initialized with the stored ad config")
    }

    /**
     * Runs its body once per instance, guarded by agreementInitDone. The order is: ad SDK, area
     * config, video engine if this process needs it, network callback, then the interest-tag and
     * session observers.
     */
    private fun initAfterAgreement() {
        if (agreementInitDone) {
            return
        }
        agreementInitDone = true
        val processName = ProcessUtils.getCurrentProcessName(AppContext.getContext())
        initAdSdk(AppContext.getContext())
        AreaConfigManager.loadConfigData()
        // && binds tighter than ||, so the condition reads (main process and no cross-process
        // play) or feed process. Example: in the main process with cross-process play on, the
        // engine is left to the feed process; in the feed process it is always initialized.
        if (ProcessUtils.isMainProcess(AppContext.getContext()) && !TTEngineUtil.isCrossProcessPlay()
            || processName?.contains("honor_feed") == true
        ) {
            TTEngineUtil.initVideoEngine(AppContext.getContext(), "assets:///licence/YOUR_VOD_LICENSE.lic", "YOUR_VOD_APP_ID")
            TTEngineUtil.registerStrategyListener()
            Logger.d(
                "InfoCardInitializer", "init ttEngine initAfterAgreement progressName:%s isCrossPlay:%s",
                processName, TTEngineUtil.isCrossProcessPlay()
            )
        } else {
            Logger.d(
                "InfoCardInitializer", "needn't to init ttEngine initAfterAgreement progressName:%s isCrossPlay:%s",
                processName, TTEngineUtil.isCrossProcessPlay()
            )
        }
        NetworkStateManager.registerNetworkCallback()
        registerInterestTagsObserver()
        registerSessionObserver()
    }

    private fun grayInit() {
        GraySdk.getInstance().init(AppContext.getApplication())
        Logger.i("InfoCardInitializer", "the grayed out SDK initialized")
        Logger.d("InfoCardInitializer", "infoFlowActivity gray")
        // Only the value "1" means grey; any other value, including null, means not grey. A change
        // is applied only when it differs from grayed, so "1", "1", "0" greys once, then does
        // nothing, then ungreys.
        AppConfigManager.observe<String>("is_gray") { value ->
            Logger.d("InfoCardInitializer", "configValueObserver: $value")
            val shouldGray = TextUtils.equals(value, "1")
            if (shouldGray != grayed) {
                grayed = shouldGray
                Logger.d(
                    "InfoCardInitializer",
                    if (shouldGray) "infoFlowActivity needs to be grayed out"
                    else "infoFlowActivity does not need to be grayed out"
                )
                // The main process greys the feed root view; other processes switch gray mode
                // through the gray SDK.
                if (ProcessUtils.isMainProcess(serviceCoreGlobalContext)) {
                    GrayViewUtils.setGray(FeedMainManager.getRootView(), shouldGray)
                } else {
                    GraySdk.getInstance().setGray(shouldGray)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private fun initHiFeedClient(context: Context) {
        val isMainProcess = ProcessUtils.isMainProcess(context)
        Logger.i("InfoCardInitializer", "initHiFeedClient, isMainProcess=$isMainProcess")
        CoroutineScope(Dispatchers.Main).launch {
        }
        // If the package lookup throws, the failure is logged and a null versionName is passed on
        // to FeedClient.
        val packageInfo: PackageInfo? = try {
            context.applicationContext.packageManager
                .getPackageInfo(context.applicationContext.packageName, 0)
        } catch (e: Exception) {
            Logger.e("InfoCardInitializer", "getPackageInfo failed: %s", e)
            null
        }
        // retrofit goes in as a lambda, so the lazy value is resolved only when FeedClient needs
        // it. processConfig carries the main-process flag.
        FeedClient.initialize(
            { retrofit }, accountField, "hiboard", "honorBoard", FeedSwitchManager(), apiDelegate, name,
            preset, AnalyticsDelegate.getDeviceId(), null, packageInfo?.versionName, processConfig
        )
    }

    /**
     * Replaces the pre-agreement observer with onAppStatusListener. If the app is not in the
     * foreground at that moment, the background flag is set here, so the video setting matches the
     * current state without waiting for the next BACKGROUND event.
     */
    private fun initLifeCycleCallBacks() {
        ApplicationLifecycleDispatcher.removeObserver(onUnAgreementAppStatusListener)
        ApplicationLifecycleDispatcher.registerObserver(onAppStatusListener)
        if (!ApplicationLifecycleCallbacks.isAppForeground()) {
            Logger.d("InfoCardInitializer", "initLifeCycleCallBacks setAppBackground")
            SettingsManager.shareSettings().setAppBackground(true)
        }
    }

    private fun initAreaList() {
        // Keeps only entries whose areaCode is in supportedAreas, in their original order. An
        // empty input stores an empty list. If anything throws, the error is logged and the stored
        // list is left unchanged.
        AppConfigManager.observe<List<AreaListJson>>("areaList") { list ->
            try {
                Logger.i("InfoCardInitializer", "SpaceDataObserver---AppConfigManager changed")
                val areaList = ArrayList<AreaListJson>()
                for (json in list) {
                    if (AreaConfigManager.supportedAreas().contains(json.areaCode)) {
                        areaList.add(json)
                    }
                }
                AreaConfigManager.setAreaList(areaList)
            } catch (e: Throwable) {
                Logger.e("InfoCardInitializer", "feedHosObserver error=$e")
            }
        }
    }

    private fun initCrossProcessPlay() {
        // The config defaults to true, and a null result also falls back to true.
        val crossProcessPlay = AppConfigManager.getConfig<Boolean>("cross_process_play", true)
        Logger.d("InfoCardInitializer", "isCrossProcessPlay:%s", crossProcessPlay)
        TTEngineUtil.setCrossProcessPlay(crossProcessPlay ?: true)
    }

    private fun registerBlurObserver() {
        // Skipped entirely in lite mode. Otherwise it adds its own observer on "presetSpaceInfos",
        // separate from the one in registerPresetSpaceObserver, to read the hover threshold and
        // entry style.
        if (DeviceConfig.isLiteMode()) {
            return
        }
        AppConfigManager.observe<List<PresetSpaceInfoListJson>>("presetSpaceInfos") { list ->
            parseHoverConfig(list)
        }
    }

    private fun registerPresetSpaceObserver() {
        // Runs in both processes. Each update parses the guided-popup configs first and then the
        // ad widget style.
        AppConfigManager.observe<List<PresetSpaceInfoListJson>>("presetSpaceInfos") { list ->
            parsePopConfig(list)
            parseAdWidgetStyle(list)
        }
    }

    /**
     * Names of modules that must be initialized before this one.
     */
    override fun dependencies(): List<String> = listOf("App", "Tracker")

    private fun parseAdWidgetStyle(list: List<PresetSpaceInfoListJson>) {
        // Takes the first matching preset space and its first ad-widget-style config. If either is
        // missing, or the meta fails to parse, null is saved.
        val configJson = list.firstOrNull { it.presetSpaceCode == "SC_HIBOARD_INFOSTREAM" }
            ?.configs
            ?.firstOrNull { it.configType == "honorboard_infostream_ad_widget_style" }
        val info = configJson?.configMeta?.let { MoshiUtils.fromJson(it, AdWidgetStyleInfo::class.java) }
        AdWidgetStyleConfig.saveConfig(info)
    }

    private fun parseHoverConfig(list: List<PresetSpaceInfoListJson>) {
        Logger.d("presetList", list.toString())
        // Each matching config in the SC_HIBOARD_INFOSTREAM space is applied in list order, so a
        // repeated config type ends with the last one's value. A null configMeta is skipped, and a
        // meta that parses to null passes null to the setter.
        val configs = list.firstOrNull { it.presetSpaceCode == "SC_HIBOARD_INFOSTREAM" }
            ?.configs
            ?.filter {
                it.configType == "honorboard_infostream_hover_threshold"
                    || it.configType == "honorboard_infostream_entry_style"
            }
        configs?.forEach { json ->
            if (json.configType == "honorboard_infostream_hover_threshold") {
                json.configMeta?.let {
                    val config = MoshiUtils.fromJson(it, InfoStreamConfig::class.java)
                    FeedEntryConfig.setHoverThreshold(config?.distancePercent, AppContext.getContext())
                }
            } else if (json.configType == "honorboard_infostream_entry_style") {
                json.configMeta?.let {
                    val config = MoshiUtils.fromJson(it, InfoStreamConfig::class.java)
                    FeedEntryConfig.setEntryStyle(config?.entryStyle, AppContext.getContext())
                }
            }
        }
    }

    /**
     * Collects the guided-popup configs of SC_HIBOARD_GLOBAL into keys 1 (generic), 2 (weather)
     * and 3 (calendar). A repeated config type overwrites the earlier entry. The main process
     * applies the map at once; other processes post it through PopConfigHolder.
     */
    private fun parsePopConfig(list: List<PresetSpaceInfoListJson>) {
        Logger.d("presetList", list.toString())
        val configs = list.firstOrNull { it.presetSpaceCode == "SC_HIBOARD_GLOBAL" }
            ?.configs
            ?.filter {
                it.configType == "honorboard_load_open_guided_popup"
                    || it.configType == "honorboard_load_open_guided_popup_weather"
                    || it.configType == "honorboard_load_open_guided_popup_calendar"
            }
        val popConfigs: MutableMap<Int, PopConfig?> = LinkedHashMap()
        configs?.forEach { json ->
            when (json.configType) {
                "honorboard_load_open_guided_popup" ->
                    popConfigs[1] = json.configMeta?.let { MoshiUtils.fromJson(it, PopConfig::class.java) }

                "honorboard_load_open_guided_popup_weather" ->
                    popConfigs[2] = json.configMeta?.let { MoshiUtils.fromJson(it, PopConfig::class.java) }

                "honorboard_load_open_guided_popup_calendar" ->
                    popConfigs[3] = json.configMeta?.let { MoshiUtils.fromJson(it, PopConfig::class.java) }
            }
        }
        if (ProcessUtils.isMainProcess(serviceCoreGlobalContext)) {
            applyPopConfig(popConfigs)
        } else {
            // The cast changes only the static type, so a value that parsed as null stays in the
            // posted map.
            @Suppress("UNCHECKED_CAST")
            PopConfigHolder.popConfigs.postValue(popConfigs as Map<Int, PopConfig>)
        }
    }

    private fun registerSessionObserver() {
        // Both ids go to TrackEventManager and to FeedReporter. These observeForever registrations
        // are never removed and are added only once, through the agreementInitDone guard.
        LiveEventBus.get<String>("session_id").observeForever { sessionId: String ->
            Logger.d("InfoCardInitializer", "LiveEventBus-> sessionId:%s", sessionId)
            TrackEventManager.instance.updateSessionId(sessionId)
            FeedReporter.setSessionId(sessionId)
        }
        LiveEventBus.get<String>("entrance_id").observeForever { entranceId: String ->
            Logger.d("InfoCardInitializer", "LiveEventBus-> entrance_id:%s", entranceId)
            TrackEventManager.instance.updateEntranceId(entranceId)
            FeedReporter.setEntranceId(entranceId)
        }
    }

    private fun applyPopConfig(map: Map<Int, PopConfig?>) {
        // Only key 1, the generic popup, is used; without it the activate strategy is left
        // unchanged. The duration string becomes an Int, and null or non-numeric text gives 0.
        // Example: popStyle "2" with "30" gives a bottom banner for 30; popStyle "9" gives the
        // dismiss style with 0.
        val config = map[1] ?: return
        when (config.popStyle) {
            "1" -> HnAds.get().adManager.setAppActivateStrategy(
                ActivateStyle.CONFIRM_DIALOG, config.durationSecs?.toIntOrNull() ?: 0
            )

            "2" -> HnAds.get().adManager.setAppActivateStrategy(
                ActivateStyle.BOTTOM_BANNER, config.durationSecs?.toIntOrNull() ?: 0
            )

            else -> HnAds.get().adManager.setAppActivateStrategy(ActivateStyle.DISMISS_DIALOG, 0)
        }
    }

    private fun loadPadUiStyle() {
        // Compared with equals against "1", so only the string "1" turns the pad style on; an Int
        // 1 or a null value turns it off.
        val remoteConfigValue = AppConfigManager.getConfig<Any>("foldable_pad_ui_style")
        Logger.i("InfoCardInitializer", "setStyleSwitch remoteConfigValue = $remoteConfigValue")
        FeedConfig.setPadUiStyle(remoteConfigValue == "1")
    }

    private fun registerDelayTask() {
        FeedTaskScheduler.post { }
    }

    private fun initSwitch() {
        // Info flow counts as on unless its switch reads exactly "off", so a missing value means
        // on. The mine switch needs exactly "on". The idle pre-inflate is queued only when info
        // flow ends up on.
        CoroutineScope(Dispatchers.Main).launch {
            DeviceConfig.setInfoFlowSwitch(SwitchManager.getSwitch("info_flow_switch") != "off")
            MineUtils.setMineSwitchOn(SwitchManager.getSwitch("switch_state_mine_new") == "on")
            if (DeviceConfig.getInfoFlowSwitchOn()) {
                Looper.getMainLooper().queue.addIdleHandler(idleHandler)
            }
        }
    }

    private fun registerAppStatusObserver() {
        // Adds the pre-agreement observer, which initLifeCycleCallBacks removes later.
        ApplicationLifecycleDispatcher.registerObserver(onUnAgreementAppStatusListener)
    }

    private fun registerInterestTagsObserver() {
        // Selected interest tags posted on the bus are forwarded to the repository. The observer
        // is added once, from initAfterAgreement.
        LiveEventBus.get<List<String>>("INTEREST_TAGS_SELECTED_EVENT").observeForever { tags: List<String> ->
            Logger.d("InfoCardInitializer", "LiveEventBus-> selectedTags:%s", tags)
            InterestTagsRepository.instance.updateSelectedTags(tags)
        }
    }

    private fun registerOobeObserver() {
        // Paired with unRegOob, which grayObserver calls once OOBE reports true.
        LiveEventBus.get("oobe_status", Boolean::class.java).observeForever(grayObserver)
    }

    private fun registerActivityStackObserver() {
        // Feed process only. The action "NOTIFY_REMOVE_ALL_ACTIVITY" finishes every local activity
        // without animation; other actions are ignored.
        LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java).observeForever { action ->
            if (action == "NOTIFY_REMOVE_ALL_ACTIVITY") {
                LocalActivityManager.finishAllActivities(animation = false)
            }
        }
    }

    private fun unRegOob() {
        LiveEventBus.get("oobe_status", Boolean::class.java).removeObserver(grayObserver)
    }

    override fun moduleName(): String = "InfoCard"

    /**
     * instance is one lazily created InfoCardClient shared by every user of the class.
     */
    companion object {
        val instance: InfoCardClient by lazy { InfoCardClient() }
        private const val TAG = "InfoCardInitializer"
    }

    /**
     * While false, only events whose id starts with "8847" take the priority tracking path.
     */
    private var haveClose: Boolean = false

    /**
     * A separate lazy InfoCardClient, distinct from the companion instance.
     */
    private val infoCardClient: InfoCardClient by lazy { InfoCardClient() }

    private val processConfig: InfoCardController by lazy {
        // Built with the main-process flag of the global context and handed to
        // FeedClient.initialize.
        InfoCardController(ProcessUtils.isMainProcess(AppContext.globalContext))
    }

    /**
     * AppConfigValueReaderFactory is itself the initializer function, so the first access creates
     * one ObserveConsentBooleanStoreProvider.
     */
    private val observeConfigStore: ObserveConsentBooleanStoreProvider by lazy(AppConfigValueReaderFactory)

    private val diConfig: DI.Builder.() -> Unit = {
        import(infoCardPresentationModule)
    }

    /**
     * Reports the blur setting through HnBlurHelper and logs each query.
     */
    private val blurSettingProvider: BlurSettingProvider by lazy {
        object : BlurSettingProvider {
            override fun getEnableBlur(): String? {
                Logger.d(TAG, "InfoCardInitializer getEnableBlur")
                return HnBlurHelper.getEnableBlur()
            }
        }
    }

    /**
     * Adapts TrackerCallback onto AnalyticsDelegate: switches, readiness and type filters map one
     * to one. The device type is 1 for "PAD" and 0 otherwise.
     */
    private val trackerCallback: TrackerCallback by lazy {
        object : TrackerCallback {
            override fun trackEvent(eventType: Int, eventId: String, map: LinkedHashMap<String, String>) {
                // Once closed, and for 8847 events, the event goes through the forced tracking path
                if (!haveClose && !eventId.startsWith("8847")) {
                    AnalyticsDelegate.trackEvent(eventType, eventId, map)
                } else {
                    AnalyticsDelegate.trackEventWithPriority(eventType, eventId, map)
                }
            }

            override fun setCommonParam(key: String?, value: String?) {
                AnalyticsDelegate.setUserProperty(key, value)
            }

            override fun isTrackEnabled(): Boolean {
                return AnalyticsDelegate.isSwitchOn()
            }

            override fun isReportEnabled(): Boolean {
                return AnalyticsDelegate.isReady()
            }

            override fun isUploadEnabled(): Boolean {
                return AnalyticsDelegate.isAvailable()
            }

            override fun setTrackTypes(typeList: List<Int>, enable: Boolean) {
                AnalyticsDelegate.setTypeFilter(typeList, enable)
            }

            override fun getDeviceType(): Int {
                return if (DeviceConfig.getDeviceType() == "PAD") 1 else 0
            }

            override fun isMainSwitchOn(): Boolean {
                return SwitchFacade.isSwitchOn("switch_state")
            }

            @RequiresApi(Build.VERSION_CODES.O)
            override fun trackEventRealtime(eventType: Int, eventId: String, map: LinkedHashMap<String, String>) {
                AnalyticsDelegate.trackEventImmediate(eventType, eventId, map)
            }

            override fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit) {
                // Only non-null crash scenes reach sceneCallBack; the lambda always returns null
                // to AnalyticsDelegate.
                AnalyticsDelegate.trackCrashScene { scene -> scene?.let(sceneCallBack); null }
            }
        }
    }

    /**
     * The received switches value is only logged. Both flags are recomputed from SwitchFacade, and
     * the mine switch needs both the current switch and mine availability.
     */
    private val switchObserver: (Switches?) -> Unit = { switches ->
        Logger.d(TAG, "observed switch changed, switch=$switches")

        DeviceConfig.setInfoFlowSwitch(SwitchFacade.isInfoFlowEnabled(AppConfigManager.loadState))
        MineUtils.setMineSwitchOn(SwitchFacade.isCurrentSwitchOn() && MineUtils.isMineAvailable)
    }


    /**
     * On true with the close policy active, the account is refreshed if the user is not logged in;
     * false does nothing.
     */
    private object InfoCardDrawerViewBooleanInvoker : (Boolean) -> Unit {
        private fun handleClose(haveClose: Boolean) {
            if (ClosePolicy.isClosePolicy && haveClose) {
                if (AccountUtil.isNotLoggedIn(true)) {
                    AccountUtil.refreshAccount()
                }
            }
        }

        override fun invoke(arg: Boolean) {
            handleClose(arg)
        }
    }

    /**
     * Serves ObserveConfigStore from AppConfigManager, with the interest-tags version read from a
     * multi-process MMKV store.
     */
    private class ObserveConsentBooleanStoreProvider : ObserveConfigStore {
        override fun getObserveConfigStringValue(
            key: String,
            owner: LifecycleOwner?,
            observer: Observer<String>
        ) {
            AppConfigManager.observe<String>(key, owner, observer)
        }

        override fun getConfigString(key: String): String? {
            return AppConfigManager.getConfigObject<String>(key)
        }

        override suspend fun fetchConfigStringAsync(): String? {
            // Multi-process mode lets the main and feed processes read the same version file. A
            // version that was never written comes back as null.
            val mmkv = MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE)
            val version = mmkv.getString("infostream_interest_tags", null)
            Logger.d(TAG, "initView-> version:%s", version)
            return version
        }

        /**
         * Only the two interest-tag keys map to typed objects; every other key yields null. The
         * generic cast is unchecked, so a T that does not match UserInterestTags or
         * InterestTagsSwitch fails only where the caller uses the value.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> getConfigObject(key: String): T? {
            val value: Any? = when (key) {
                "infostream_interest_tags" -> AppConfigManager.getConfigObject<UserInterestTags>(key)
                "infostream_interest_tags_management" -> AppConfigManager.getConfigObject<InterestTagsSwitch>(key)
                else -> null
            }
            return value as T?
        }
    }

    /**
     * Each invoke returns a new provider; the lazy delegate that uses it calls it once.
     */
    private object AppConfigValueReaderFactory : () -> ObserveConsentBooleanStoreProvider {

        override fun invoke(): ObserveConsentBooleanStoreProvider {
            return ObserveConsentBooleanStoreProvider()
        }
    }
}

/*
 * Sets up the InfoCard feature in the main and ":honor_feed" processes named by ProcessConfig.
 * afterDI registers the shared floorClient in each process and, if the privacy agreement is still
 * pending, listens for its confirmation; the rest runs only when the process name contains
 * "honor_feed". That rest wires tracking into FloorRegistry, starts the HiBoard SDK and WebView,
 * and, once agreed, the ad SDK, licence, lifecycle tracking and state listener. protocolObserver
 * repeats those agreement-gated steps if confirmation arrives after startup.
 * configurationChangedObserver keeps darkMode in sync and reloads the board when the night mode
 * flips.
 */
package com.hihonor.intelligent.feature.infocard

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import com.bytedance.vodsetting.SettingsManager
import com.hihonor.feed.service.FeedDataService
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.dispatch.IApplicationConfigDispatcher
import com.hihonor.intelligent.base.dispatch.IApplicationConfigObserver
import com.hihonor.intelligent.feature.infocard.presentation.InfoCardFloorClient
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.setServiceCoreGlobalContext
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContextHolder
import recall.AppStatusTracker
import recall.PrivacyAgreementManager
import recall.ProcessConfig
import recall.FloorCallback
import recall.FloorOptions
import recall.FloorRegistry
import recall.FeatureConfig
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.contract.floor.IFloorManager
import recall.InfoCardFeature
import recall.AdSdk
import recall.AdLicense
import recall.HiBoardSdk
import unnamed.WebViewHelper
import recall.AdSdkInitializer
import unnamed.HiBoardState
import recall.HiBoardSlideInController
import recall.ActivityCleaner
import recall.StatusReporter
import recall.ConfigParams
import recall.ModuleInitializer
import unnamed.DarkModeUtils
import recall.StateChangeNotifier
import recall.infoCardDiModule

/**
 * Module initializer for InfoCard feature.
 * Registers InfoCardFloorClient with FloorManager.
 */
@ProcessConfig(process = ["", ":honor_feed"])
class InfoCardInitializer : ModuleInitializer, DIAware {

    /**
     * Resolved lazily from the application, which must implement DIAware or the cast throws on
     * first access.
     */
    override val di: DI by lazy { (AppContextHolder.application as DIAware).di }

    /**
     * With allowSilentOverride false, a binding in infoCardDiModule that overrides an existing one
     * throws unless it is declared as an override.
     */
    override val diModule: DI.Module = DI.Module(
        name = "InfoCardModule",
        allowSilentOverride = false
    ) {
        import(infoCardDiModule)
    }

    /**
     * Nullable lookup: with no IFloorManager bound, registration is skipped instead of failing,
     * unlike the two instance() fields below, which throw when first read if unbound.
     */
    private val floorManager: IFloorManager? by instanceOrNull()
    private val trackerManager: ITrackerManager by instance()
    private val applicationConfigDispatcher: IApplicationConfigDispatcher by instance()

    override fun moduleName(): String {
        return "InfoCard"
    }

    @RequiresApi(28)
    override fun afterDI(context: Context) {
        floorManager?.registerFloorClient("InfoCard", floorClient)
        // observeForever is not tied to a lifecycle, so this observer stays until protocolObserver
        // removes itself on confirmation.
        if (!PrivacyAgreementManager.isAgreed()) {
            LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                .observeForever(protocolObserver)
        }
        // A null process name is treated the same as a non-feed process.
        var processName = ProcessUtils.getCurrentProcessName(AppContextHolder.context)
        // Everything below only runs in the feed process
        if (processName == null || !processName.contains("honor_feed")) {
            return
        }
        setServiceCoreGlobalContext(AppContextHolder.context)
        applicationConfigDispatcher.registerObserver(configurationChangedObserver)
        // The callback only forwards enablement, type toggles and events to trackerManager.
        FloorRegistry.register(
            FeatureConfig.getConfig(), object : FloorCallback {
                override fun isEnabled(): Boolean {
                    return trackerManager.isEnabled()
                }

                override fun setTypesEnabled(typeList: List<Int>, enabled: Boolean) {
                    trackerManager.setTypesEnabled(typeList, enabled)
                }

                override fun trackEvent(eventType: Int, eventId: String, map: LinkedHashMap<String, String>) {
                    trackerManager.trackEvent(eventType, eventId, map)
                }
            }, "hiboard", "honorBoard", FloorOptions()
        )
        HiBoardSdk.attach(context)
        // Skipped when not yet agreed; protocolObserver performs the same steps later, so each
        // group runs once per process whichever way agreement arrives.
        if (PrivacyAgreementManager.isAgreed()) {
            AdSdk.preInit()
            observeStateChange()
            initLifeCycleCallbacks()
            AdLicense.init(
                context,
                "assets:///licence/LICENSE_FILE_PLACEHOLDER.lic",
                "APP_ID_PLACEHOLDER"
            )
            AdLicense.start()
        }
        HiBoardSdk.init(context)
        HiBoardSdk.initComponents(context)
        // WebView's data directory suffix needs API 28 and has to be set before any WebView is
        // created in the process, so it comes before WebViewHelper prepares; using the process
        // name keeps the feed process's WebView data apart from other processes.
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(processName)
        }
        WebViewHelper.instance.prepare()
        WebViewHelper.instance.init(context)
        AdSdkInitializer().init(context)
        observeRejectProtocolEvent()
        if (PrivacyAgreementManager.isAgreed()) {
            Log.i("", "HIBOARD_INFO_CARD hiBoard initAdSdk afterDI, processName=" + processName)
            initAdSdk(context)
        }
    }

    override fun dependencies(): List<String> {
        return listOf("App", "Tracker")
    }

    private fun initAdSdk(context: Context) {
        // When getAdConfig returns null the ad SDK is not initialised and nothing is logged.
        AppConfigManager.getAdConfig()?.let { config ->
            AdSdk.init(
                ConfigParams(
                    config.appId,
                    config.appKey,
                    config.mediaId,
                    config.channelId
                ), context
            )
        }
    }

    private fun observeStateChange() {
        // A config request goes out only when agreement is given, the notifier reports enabled,
        // and shouldRequestConfig(true) agrees.
        StateChangeNotifier.addListener { enabled ->
            if (PrivacyAgreementManager.isAgreed() && enabled) {
                if (InfoCardFeature.shouldRequestConfig(true)) {
                    InfoCardFeature.requestConfig()
                }
            }
        }
    }

    /**
     * Front and back set the shared background flag and report "0" or "1"; the four activity
     * callbacks only relay named events to other processes.
     */
    private val appStatusListener = object : AppStatusTracker.Listener {
        override fun onFront() {
            LogUtils.i("onFeedAppStatusChange onFront")
            SettingsManager.shareSettings().setAppBackground(false)
            StatusReporter.reportAppStatus("0")
        }

        override fun onBack() {
            LogUtils.i("onFeedAppStatusChange onBack")
            SettingsManager.shareSettings().setAppBackground(true)
            StatusReporter.reportAppStatus("1")
        }

        override fun onActivityStopped() {
            LogUtils.i("onFeedAppStatusChange onActivityStopped")
            LiveEventBus.get("info_flow_activity_event", String::class.java)
                .postAcrossProcess("detail_activity_stop")
        }

        override fun onActivityPaused() {
            LogUtils.i("onFeedAppStatusChange onActivityPaused")
            LiveEventBus.get("info_flow_activity_event", String::class.java)
                .postAcrossProcess("detail_activity_pause")
        }

        override fun onActivityStarted() {
            LogUtils.i("onFeedAppStatusChange onActivityStarted")
            LiveEventBus.get("info_flow_activity_event", String::class.java)
                .postAcrossProcess("detail_activity_start")
        }

        override fun onActivityResumed() {
            LogUtils.i("onFeedAppStatusChange onActivityResumed")
            LiveEventBus.get("info_flow_activity_event", String::class.java)
                .postAcrossProcess("detail_activity_resume")
        }
    }

    private fun initLifeCycleCallbacks() {
        // Each call registers a new AppStatusTracker; afterDI and protocolObserver call it only
        // under opposite agreement states at startup.
        AppContextHolder.application.registerActivityLifecycleCallbacks(
            AppStatusTracker(
                appStatusListener
            )
        )
        // Sets the background flag when registering while not in the foreground, so the flag holds
        // the current state before any listener callback.
        if (!AppStatusTracker.isForeground()) {
            LogUtils.d("initLifeCycleCallBacks  setAppBackground")
            SettingsManager.shareSettings().setAppBackground(true)
        }
    }

    /**
     * Lazy so the lambda can refer to protocolObserver itself when removing it.
     */
    private val protocolObserver: Observer<String> by lazy {
        Observer<String> { str ->
            LogUtils.d("protocolObserver s:$str")
            // Other strings are logged and ignored, and the observer stays registered.
            if (str == "AGREEMENT_CONFIRM") {
                LiveEventBus.get("AGREEMENT_ACTIVITY_EVENT", String::class.java)
                    .removeObserver(protocolObserver)
                // The check is repeated because this observer is registered in every process,
                // including the main one.
                var processName = ProcessUtils.getCurrentProcessName(AppContextHolder.context)
                if (processName == null || !processName.contains("honor_feed")) {
                    return@Observer
                }
                // Unlike afterDI, this path also initialises InfoCardFeature and requests config
                // directly.
                InfoCardFeature.init()
                AdSdk.preInit()
                observeStateChange()
                InfoCardFeature.requestConfig()
                initLifeCycleCallbacks()
                AdLicense.init(
                    AppContextHolder.context,
                    "assets:///licence/LICENSE_FILE_PLACEHOLDER.lic",
                    "APP_ID_PLACEHOLDER"
                )
                AdLicense.start()
                initAdSdk(AppContextHolder.context)
            }
        }
    }

    companion object {
        /**
         * 集中暴露跨模块
         */
        val floorClient: InfoCardFloorClient by lazy { InfoCardFloorClient() }

        /**
         * Only "NOTIFY_REMOVE_ALL_ACTIVITY" acts, finishing activities with force set to false;
         * any other or null string is ignored.
         */
        private fun onRemoveAllActivityEvent(s: String?) {
            if (s == "NOTIFY_REMOVE_ALL_ACTIVITY") {
                ActivityCleaner.finishAll(force = false)
            }
        }
    }

    private fun observeRejectProtocolEvent() {
        // Registered with observeForever on each afterDI call that reaches this point, and never
        // removed.
        LiveEventBus.get("REJECT_PROTOCOL_NEED_CLOSE_HIBOARD_EVENT", String::class.java)
            .observeForever {
                onRemoveAllActivityEvent(
                    it
                )
            }
    }

    /**
     * Captured when the initializer is constructed; it is the baseline for detecting theme
     * changes.
     */
    private var darkMode = DarkModeUtils.isDarkMode()
    private val configurationChangedObserver = object : IApplicationConfigObserver {
        override fun onConfigurationChanged(newConfig: Configuration) {
            // Masks uiMode with the night-mode bits and compares them with the night value, e.g.
            // uiMode 33 gives 33 and 48 = 32, which is dark, while 17 gives 16, which is light.
            var newDarkMode = (newConfig.uiMode and 48) == 32
            var contextDarkMode = DarkModeUtils.isDarkMode()

            LogUtils.i("honor_feed configurationChanged,oldDarkMode:" + darkMode + ",contextDarkMode:" + contextDarkMode + ",newDarkMode:" + newDarkMode + ",isServiceBind:" + FeedDataService.isServiceBind() + ",isAppBackGround:" + SettingsManager.shareSettings().isAppBackGround() + ",")
            // Non-night configuration changes such as rotation leave darkMode unchanged and
            // trigger nothing.
            if (newDarkMode != darkMode) {
                darkMode = newDarkMode
                HiBoardState.updateTheme()
                HiBoardState.reload()
                // The slide-in refresh runs only when the feed service is bound, the app is in the
                // background and the board is slid in.
                if (FeedDataService.isServiceBind() && SettingsManager.shareSettings()
                        .isAppBackGround()
                ) {
                    LogUtils.i("honor_feed configurationChanged, hiBoardSlideIn:" + FeedDataService.isHiBoardSlideIn())
                    if (FeedDataService.isHiBoardSlideIn()) {
                        // Each qualifying change starts its own scope on the IO dispatcher that no
                        // lifecycle cancels.
                        CoroutineScope(
                            Dispatchers.IO
                        ).launch {
                            HiBoardSlideInController.instance.refreshSlideIn()
                        }
                    }
                }
            }
        }
    }
}

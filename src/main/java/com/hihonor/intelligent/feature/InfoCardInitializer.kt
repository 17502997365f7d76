package com.hihonor.intelligent.feature

import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.feed.data.bean.InterestTagsSwitch
import com.hihonor.feed.data.bean.UserInterestTags
import com.hihonor.feed.service.HiFeedServiceManager
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import unnamed.AccountUtil
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.BlurSettingProvider
import unnamed.ClosePolicy
import unnamed.DeviceConfig
import unnamed.DeviceInfoUtils
import unnamed.HnBlurHelper
import unnamed.InfoCardPresentationModule
import unnamed.MineUtils
import unnamed.ObserveConfigStore
import unnamed.ProcessConfig
import unnamed.RetrofitClientManager
import unnamed.SwitchFacade
import unnamed.TrackerCallback
import unnamed.ug1

internal class InfoCardInitializer {

    private var haveClose: Boolean = false

    private val infoCardClient: InfoCardClient by lazy { InfoCardClient() }

    /**
     * The main-process check runs once, on first access, and is cached.
     */
    private val processConfig: ProcessConfig by lazy {
        ProcessConfig(ProcessUtils.isMainProcess(AppContext.globalContext))
    }

    /**
     * One provider per initializer, built by the factory on first access.
     */
    private val observeConfigStore: ObserveConsentBooleanStoreProvider by lazy(AppConfigValueReaderFactory)

    private val retrofit: Retrofit by lazy { RetrofitClientManager.getRetrofit() }

    private val diConfig: ug1.b.() -> Unit = {
        b(InfoCardPresentationModule.module)
    }

    private val blurSettingProvider: BlurSettingProvider by lazy {
        object : BlurSettingProvider {
            override fun getEnableBlur(): String? {
                Logger.d(TAG, "InfoCardInitializer getEnableBlur")
                // May return null; the result is passed through unchanged.
                return HnBlurHelper.getEnableBlur()
            }
        }
    }

    private val trackerCallback: TrackerCallback by lazy {
        object : TrackerCallback {
            override fun trackEvent(i: Int, eventId: String, map: LinkedHashMap<String, String>) {
                // Once closed, and for 8847 events, the event goes through the forced tracking path
                if (!haveClose && !eventId.startsWith("8847")) {
                    AnalyticsDelegate.trackEvent(i, eventId, map)
                } else {
                    AnalyticsDelegate.forceTrackEvent(i, eventId, map)
                }
            }

            override fun setCommonParam(key: String?, value: String?) {
                AnalyticsDelegate.setCommonParam(key, value)
            }

            override fun isTrackEnabled(): Boolean {
                return AnalyticsDelegate.isTrackEnabled()
            }

            override fun isReportEnabled(): Boolean {
                return AnalyticsDelegate.isReportEnabled()
            }

            override fun isUploadEnabled(): Boolean {
                return AnalyticsDelegate.isUploadEnabled()
            }

            override fun setTrackTypes(typeList: List<Int>, enable: Boolean) {
                AnalyticsDelegate.setTrackTypes(typeList, enable)
            }

            override fun getDeviceType(): Int {
                return DeviceInfoUtils.getDeviceType(AppContext.globalContext)
            }

            override fun isMainSwitchOn(): Boolean {
                return SwitchFacade.isMainSwitchOn()
            }

            /**
             * Callers must check for API level 26 or higher before invoking this.
             */
            @RequiresApi(26)
            override fun trackEventRealtime(i: Int, eventId: String, map: LinkedHashMap<String, String>) {
                AnalyticsDelegate.trackEventRealtime(i, eventId, map)
            }

            override fun trackCrashScene(sceneCallBack: (LinkedHashMap<String, String>) -> Unit) {
                AnalyticsDelegate.trackCrashScene { sceneCallBack(it) }
            }
        }
    }

    /**
     * The emitted Switches value is only logged; both flags are recomputed from SwitchFacade, so a
     * null emission still refreshes them.
     */
    private val switchObserver: (Switches?) -> Unit = { switches ->
        Logger.d(TAG, "observed switch changed, switch=$switches")

        DeviceConfig.setInfoFlowSwitch(SwitchFacade.isInfoFlowEnabled(AppConfigManager.isLoadStateReady()))
        MineUtils.setMineSwitchOn(SwitchFacade.isCurrentSwitchOn() && MineUtils.isMineAvailable())
    }

    private val configurationObserver = object {
        fun onDarkModeChanged() {
            // Each dark-mode change starts a new main-thread coroutine to refresh the feed.
            MainScope().launch {
                HiFeedServiceManager.getInstance().refresh()
            }
        }
    }

    companion object {
        private const val TAG = "InfoCardInitializer"
    }

    private object InfoCardDrawerViewBooleanInvoker : (Boolean) -> Unit {
        /**
         * An account refresh happens only when the close policy applies, the flag is true and the
         * user is not logged in.
         */
        private fun handleClose(haveClose: Boolean) {
            if (ClosePolicy.isClosePolicy && haveClose) {
                if (AccountUtil.isNotLogin(true)) {
                    AccountUtil.refreshAccount()
                }
            }
        }

        override fun invoke(arg: Boolean) {
            handleClose(arg)
        }
    }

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
            // Uses multi-process mode so a version written by another process is visible here;
            // returns null when the key was never written.
            val mmkv = MMKV.mmkvWithID("APP_CONFIG_FILE_VERSION", MMKV.MULTI_PROCESS_MODE)
            val version = mmkv.getString("infostream_interest_tags", null)
            Logger.d(TAG, "initView-> version:%s", version)
            return version
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : Any> getConfigObject(key: String): T? {
            // Only these two keys resolve; any other key yields null, not an exception.
            val value: Any? = when (key) {
                "infostream_interest_tags" -> AppConfigManager.getConfigObject<UserInterestTags>(key)
                "infostream_interest_tags_management" -> AppConfigManager.getConfigObject<InterestTagsSwitch>(key)
                else -> null
            }
            // The cast is unchecked under erasure, so a caller asking for a type other than the
            // one mapped to its key fails only where it uses the value.
            return value as T?
        }
    }

    private object AppConfigValueReaderFactory : () -> ObserveConsentBooleanStoreProvider {

        override fun invoke(): ObserveConsentBooleanStoreProvider {
            return ObserveConsentBooleanStoreProvider()
        }
    }
}

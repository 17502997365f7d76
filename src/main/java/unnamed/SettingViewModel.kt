/*
 * Backs the settings page. It holds a SwitchStateInfo in LiveData, seeded at construction from
 * cached switch values. Each change method flips the in-memory flag, calls a SwitchFacade method
 * synchronously, then launches a coroutine on the default dispatcher. That coroutine persists the
 * value as "on" or "off" under its key and reports an analytics event whose switch_type identifies
 * the setting. Privacy item clicks start an activity from the application context.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.hiboard.feature_person.R
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import kotlinx.coroutines.launch

/**
 * View model of the setting page
 */
class SettingViewModel : ViewModel() {
    val settingStateLiveData: MutableLiveData<SwitchStateInfo> by lazy {
        MutableLiveData()
    }
    /**
     * Each of these three lazies calls SwitchFacade once, on first read of its public getter, and
     * keeps that value for the ViewModel's lifetime; the change methods below never reset them.
     */
    private val improvementPlanEnabledState by lazy {
        SwitchFacade.isSyncing()
    }
    private val personalizedRecommendationEnabledState by lazy {
        SwitchFacade.isCacheValid()
    }
    private val adsEnabledState by lazy {
        SwitchFacade.isLoaded()
    }

    val isImprovementPlanEnabled: Boolean
        get() = improvementPlanEnabledState

    val isPersonalizedRecommendationEnabled: Boolean
        get() = personalizedRecommendationEnabledState


    val isAdsEnabled: Boolean
        get() = adsEnabledState

    init {
        settingStateLiveData.value = SwitchStateInfo()
        // Any cached value other than "off", including a missing one, counts as checked; e.g. "on"
        // or null both give true.
        val recommendCheck = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch") != "off"
        val recommendImp = SwitchFacade.getCachedSwitchValue("nosBetterSwitch") != "off"
        // These lines change fields of the held SwitchStateInfo in place without calling setValue,
        // so LiveData itself dispatches no change for them.
        settingStateLiveData.value?.recommendChecked = recommendCheck
        settingStateLiveData.value?.planChecked = recommendImp
        TagSdkUtils.initTagSdk()
    }

    /**
     * change improvement plan state
     *
     * @param enabled improvement plan enabled
     */
    fun changeImprovementPlanState(enabled: Boolean) {
        val switchState: String
        if (enabled) {
            settingStateLiveData.value?.planChecked = true
            switchState = "on"
        } else {
            settingStateLiveData.value?.planChecked = false
            switchState = "off"
        }
        // clearSwitch runs synchronously on the calling thread, so it has already been applied
        // even if the coroutine below never starts.
        SwitchFacade.clearSwitch(switchState)
        // Persisting and tracking run inside viewModelScope, so they are cancelled if the
        // ViewModel is cleared before they finish.
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            val appContext = AppContext.getApplication()
            SwitchFacade.updateSwitchValue(appContext, "nosBetterSwitch", switchState, true, true)
            trackSettingEvent(switchState, "2")
        }
    }

    /**
     * change personalized recommendation state
     *
     * @param enabled personalized recommendation enabled
     */
    fun changePersonalizedRecommendationState(enabled: Boolean) {
        Logger.d("SettingViewModel", "changePersonalizedRecommendationState")
        val switchState: String
        if (enabled) {
            settingStateLiveData.value?.recommendChecked = true
            switchState = "on"
        } else {
            settingStateLiveData.value?.recommendChecked = false
            switchState = "off"
        }
        // 记录服务卡推荐开关状态
        MMKV.mmkvWithID("honor_feed_id_multi", MMKV.MULTI_PROCESS_MODE)
            .putString(
                "hiboard_recommendationSwitch", switchState
            )
        // The MMKV write above is synchronous and opened in multi-process mode, so the new state
        // is stored without waiting for this coroutine to persist it and call refreshSwitch.
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            val appContext = AppContext.getApplication()
            SwitchFacade.updateSwitchValue(
                appContext, "hiboard_recommendationSwitch", switchState, true, true
            )
            SwitchFacade.refreshSwitch(appContext, switchState)
            trackSettingEvent(switchState, "1")
        }
    }

    /**
     * report setting switch event
     *
     * @param enabled switch state, "on" or "off"
     * @param settingType 1 = 个性化推荐，2 = 用户体验改进计划，7 = 位置，8 = 广告，9 = 消息通知
     */
    private fun trackSettingEvent(enabled: String, settingType: String) {
        Logger.d("SettingViewModel", "setting page point event $enabled === $settingType")
        // LinkedHashMap keeps the four entries in insertion order.
        val map: LinkedHashMap<String, String> = LinkedHashMap()
        map["tp_id"] = "H20"
        map["tp_name"] = "settings"
        map["switch_type"] = settingType
        // "off" maps to "0", "on" to "1" and any other string to an empty value.
        map["switch_status"] = if (enabled == "off") "0" else if (enabled == "on") "1" else ""
        AnalyticsDelegate.trackEvent(0, "880502100", map)
    }

    fun onPrivacyItemClick(view: View?) {
        // Clicks that DoubleClickUtils treats as repeated return before any intent is built.
        if (DoubleClickUtils.isDoubleClick(view)) return
        val intent = Intent()
        // Both handled ids open the same activity in this package and differ only in the
        // personal_info_type extra.
        when (view?.id) {
            R.id.collect_data_root -> {
                intent.component = ComponentName(
                    AppContext.globalContext.packageName,
                    "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PersonalInformationListActivity"
                )
                intent.putExtra("personal_info_type", "personal_info_collect")
            }

            R.id.share_data_root -> {
                intent.component = ComponentName(
                    AppContext.globalContext.packageName,
                    "com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PersonalInformationListActivity"
                )
                intent.putExtra("personal_info_type", "personal_info_share")
            }

            else -> {}
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppContext.globalContext.startActivity(intent)
    }


    /**
     * setAccount always runs with "on" or "off". Persisting under switch_status_advertisement and
     * tracking as type "8" happen only when isEvent is true; e.g. (true, false) only calls
     * setAccount("on").
     */
    fun updateAdsSwitch(state: Boolean, isEvent: Boolean) {
        val toAdsSwitchValue = toSwitchValue(state)
        SwitchFacade.setAccount(toAdsSwitchValue)
        if (isEvent) {
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                val appContext = AppContext.getApplication()
                SwitchFacade.updateSwitchValue(
                    appContext, "switch_status_advertisement", toAdsSwitchValue, true, true
                )
                trackSettingEvent(toAdsSwitchValue, "8")
            }
        }
    }

    /**
     * Unlike the ads and notice updates, this always persists and tracks as type "7". It then sets
     * mineReadyLive through LiveData's setValue, so it must be called on the main thread.
     */
    fun updateLocationState(state: Boolean) {
        val toAdsSwitchValue = toSwitchValue(state)
        SwitchFacade.resetSwitch(toAdsSwitchValue)
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            val appContext = AppContext.getApplication()
            SwitchFacade.updateSwitchValue(appContext, "switch_status_location", toAdsSwitchValue, true, true)
            trackSettingEvent(toAdsSwitchValue, "7")
        }
        HiBoardState.mineReadyLive.value = state
    }

    /**
     * Same pattern as updateAdsSwitch, using restoreSwitch, key switch_status_notice and event
     * type "9", with persisting only when isEvent is true.
     */
    fun updateMesSwitch(state: Boolean, isEvent: Boolean) {
        val toAdsSwitchValue = toSwitchValue(state)
        SwitchFacade.restoreSwitch(toAdsSwitchValue)
        if (isEvent) {
            viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                val appContext = AppContext.getApplication()
                SwitchFacade.updateSwitchValue(appContext, "switch_status_notice", toAdsSwitchValue, true, true)
                trackSettingEvent(toAdsSwitchValue, "9")
            }
        }
    }

    /**
     * Only delegates to TagSdkUtils to open its setting activity with the given context.
     */
    fun isDisplayFromNoti(context: Context) {
        TagSdkUtils.jumpToTagSettingActivity(context)
    }


    fun toSwitchValue(appState: Boolean): String {
        return if (appState) "on" else "off"
    }

    companion object {
        /**
         * Built once from DeviceUtils.EM_VENDOR plus a fixed suffix, but declared var so other
         * code can replace it.
         */
        var notificationChannelAction: String = DeviceUtils.EM_VENDOR + ".intent.action.NOTIFICATIONALLCHANNELSETTINGS"
    }
}

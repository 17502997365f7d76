/*
 * Holds the on/off state of five summary-card switches and passes user changes on to a switch
 * store and an analytics event. The constructor seeds each flag from cached switch values, so the
 * screen starts from the last known settings. setSwitchState first updates the matching flag, then
 * launches a background sync of the new "on" or "off" value, and last reports a tracking event
 * with a numeric card code and a "1" or "0" status. All state access goes through
 * getStateLiveData, which creates the LiveData on first use.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class MineSummaryViewModel : ViewModel() {

    /**
     * Created on the first call to getStateLiveData, which then returns this same instance every
     * time.
     */
    private val stateHolder =
        lazy { MutableLiveData<SwitchStateInfo>() }

    init {
        // Must run before the flag writes below, because they use ?. and would silently do nothing
        // while the value is still null.
        getStateLiveData().value = SwitchStateInfo()
        // A switch counts as on unless its cached value is exactly "off", so a missing or unknown
        // value shows as checked.
        val infoNotifyHealth = SwitchFacade.getCachedSwitchValue("switch_status_health") != "off"
        val infoNotifyVoice = SwitchFacade.getCachedSwitchValue("switch_status_sport") != "off"
        val infoNotifyMobile = SwitchFacade.getCachedSwitchValue("switch_status_phone") != "off"
        val infoNotifySchedule = SwitchFacade.getCachedSwitchValue("switch_status_schedule") != "off"
        val infoNotifyGallery = SwitchFacade.getCachedSwitchValue("switch_status_gallery") != "off"

        // These writes change the held object in place and never call setValue, so they do not by
        // themselves notify observers.
        getStateLiveData().value?.mineSummaryHealthChecked = infoNotifyHealth
        getStateLiveData().value?.mineSummarySportChecked = infoNotifyVoice
        getStateLiveData().value?.mineSummaryMobileChecked = infoNotifyMobile
        getStateLiveData().value?.mineSummaryScheduleChecked = infoNotifySchedule
        getStateLiveData().value?.mineSummaryGalleryChecked = infoNotifyGallery
    }

    fun setSwitchState(switchType: String, checked: Boolean) {
        // Stays "on" unless a branch sees checked as false, and type stays null if switchType
        // matches no branch.
        var switchStatus = "on"
        var type: String? = null
        when (switchType) {
            "switch_status_health" -> {
                if (checked) {
                    getStateLiveData().value?.mineSummaryHealthChecked = true
                } else {
                    getStateLiveData().value?.mineSummaryHealthChecked = false
                    switchStatus = "off"
                }
                // Runs on the default dispatcher inside viewModelScope, so clearing the ViewModel
                // cancels a pending sync. The local flag has already changed before the sync
                // finishes.
                viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                    SwitchFacade.syncSwitches(
                        AppContext.application,
                        "switch_status_health",
                        switchStatus,
                        true,
                        true
                    )
                }
                // Card code sent to analytics; trackSwitchEvent's comment lists the code for each
                // card.
                type = "12"
            }

            "switch_status_sport" -> {
                if (checked) {
                    getStateLiveData().value?.mineSummarySportChecked = true
                } else {
                    getStateLiveData().value?.mineSummarySportChecked = false
                    switchStatus = "off"
                }
                viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                    SwitchFacade.syncSwitches(
                        AppContext.application,
                        "switch_status_sport",
                        switchStatus,
                        true,
                        true
                    )
                }
                type = "13"
            }

            "switch_status_phone" -> {
                if (checked) {
                    getStateLiveData().value?.mineSummaryMobileChecked = true
                } else {
                    getStateLiveData().value?.mineSummaryMobileChecked = false
                    switchStatus = "off"
                }
                viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                    SwitchFacade.syncSwitches(
                        AppContext.application,
                        "switch_status_phone",
                        switchStatus,
                        true,
                        true
                    )
                }
                type = "14"
            }

            "switch_status_schedule" -> {
                if (checked) {
                    getStateLiveData().value?.mineSummaryScheduleChecked = true
                } else {
                    getStateLiveData().value?.mineSummaryScheduleChecked = false
                    switchStatus = "off"
                }
                viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                    SwitchFacade.syncSwitches(
                        AppContext.application,
                        "switch_status_schedule",
                        switchStatus,
                        true,
                        true
                    )
                }
                type = "16"
            }

            "switch_status_gallery" -> {
                if (checked) {
                    getStateLiveData().value?.mineSummaryGalleryChecked = true
                } else {
                    getStateLiveData().value?.mineSummaryGalleryChecked = false
                    switchStatus = "off"
                }
                viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
                    SwitchFacade.syncSwitches(
                        AppContext.application,
                        "switch_status_gallery",
                        switchStatus,
                        true,
                        true
                    )
                }
                type = "17"
            }
        }
        // The tracked status comes from checked alone, so true gives "1" and false gives "0".
        val status = if (checked) {
            SWITCH_STATUS_ON
        } else {
            SWITCH_STATUS_OFF
        }
        // If switchType matched no branch, no sync runs and type.toString() sends the text "null"
        // as the card code.
        trackSwitchEvent(type.toString(), status)
    }

    /**
     * "880502100"
     * switch_type
     * 手机卡片	14
     * 健康卡片	12
     * 运动卡片	13
     * 日程卡片	16
     * 图库卡片	17
     *switch_status
     * 开启	 1
     * 关闭	 0
     */
    fun trackSwitchEvent(switchType: String, switchState: String) {
        // LinkedHashMap keeps the keys in insertion order: tp_id, then switch_type, then
        // switch_status.
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "A12"
        map["switch_type"] = switchType
        map["switch_status"] = switchState
        AnalyticsDelegate.trackEvent(0, eventId = "880502100", map = map)
    }

    fun getStateLiveData(): MutableLiveData<SwitchStateInfo> {
        return stateHolder.value
    }

    companion object {
        private const val SWITCH_STATUS_ON = "1"
        private const val SWITCH_STATUS_OFF = "0"
    }
}

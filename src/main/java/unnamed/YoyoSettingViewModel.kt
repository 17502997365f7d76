/*
 * Holds the state of the yoyo advice switch. The state starts from the cached switch value and is
 * updated in memory as soon as switchYoyo is called. Saving the value, and reporting it when
 * requested, run later in a background coroutine. Changes mutate the current SwitchStateInfo
 * rather than setting a new value.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class YoyoSettingViewModel : ViewModel() {
    val stateLiveData: MutableLiveData<SwitchStateInfo> by lazy {
        MutableLiveData()
    }

    init {
        // Only the exact cached string "on" sets the flag; any other value, or a missing one,
        // leaves it false.
        stateLiveData.value = SwitchStateInfo()
        (SwitchFacade.getCachedSwitchValue("switch_status_yoyo") == "on")
            .also { stateLiveData.value?.yoyoAdviseChecked = it }
    }

    fun switchYoyo(isOn: Boolean, save: Boolean) {
        val switchState: String
        if (isOn) {
            switchState = "on"
            // Changing a field of the held object does not notify LiveData observers; they see the
            // change only when they next read the value.
            stateLiveData.value?.yoyoAdviseChecked = true
        } else {
            switchState = "off"
            stateLiveData.value?.yoyoAdviseChecked = false
        }
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            // 保存开关状态
            AppConfigSwitch.setSwitchValue(isOn)
            SwitchFacade.saveSwitchValue(
                context = AppContext.application,
                key = "switch_status_yoyo",
                value = switchState,
                isUserSetting = save,
                isReportEvent = false
            )

            // 上报开关状态
            if (save) {
                // Only saves made as user settings are reported.
                trackEvent(isOn)
            }
        }
    }


    private fun trackEvent(isOn: Boolean) {
        val param = linkedMapOf<String, String>().apply {
            put("tp_id", "A20")
            put("switch_type", "18")
            put("switch_status", if (isOn) "1" else "0")
        }
        // The event sends switch_status 1 for on and 0 for off, together with the fixed tp_id and
        // switch_type values.
        EventTracker2.trackEvent(0, "880502100", param)
    }
}

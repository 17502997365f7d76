/*
 * Holds the state of the switch keyed switch_state_mine_new for a settings screen. The initial
 * value is read from the cached switch value, where only "on" counts as checked.
 * changeMineSwitchState updates the held state, MineUtils, analytics and, on the IO dispatcher, a
 * switch sync.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MineSettingViewModel : ViewModel() {

    val stateLiveData: MutableLiveData<SwitchStateInfo> by lazy { MutableLiveData() }

    init {
        stateLiveData.value = SwitchStateInfo()
        val isMineSwitch = SwitchFacade.getCachedSwitchValue("switch_state_mine_new") == "on"
        // Changes a field of the held object without assigning value, so observers are not
        // notified.
        stateLiveData.value?.minePagerChecked = isMineSwitch
    }

    fun changeMineSwitchState(checked: Boolean) {
        val state: String
        if (checked) {
            stateLiveData.value?.minePagerChecked = true
            state = "on"
        } else {
            state = "off"
            stateLiveData.value?.minePagerChecked = false
            // Only switching off also calls saveDefaultPage(false).
            MineUtils.instance.saveDefaultPage(false)
        }
        MineUtils.instance.setMineSwitchOn(checked)
        trackSwitch(checked)
        viewModelScope.launch(Dispatchers.IO) {
            SwitchFacade.syncSwitches(
                appContext,
                "switch_state_mine_new", state, true, true, false
            )

        }

    }

    private fun trackSwitch(checked: Boolean) {
        val properties = linkedMapOf<String, String>()
        properties["tp_id"] = "A11"
        properties["switch_type"] = "11"
        // switch_status is "1" when checked and "0" otherwise.
        if (checked) properties["switch_status"] = "1"
        else properties["switch_status"] = "0"
        AnalyticsDelegate.trackEvent(0, "880502100", properties)
    }

}

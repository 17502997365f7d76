/*
 * Keeps the on/off state of the card auto-collapse setting for the UI and pushes changes outward.
 * On creation it puts a new SwitchStateInfo into the LiveData and sets collapseChecked from the
 * cached "collapseCardsSwitch" value. changeAutoCollapseSwitchState updates that same object,
 * then, on the default dispatcher, syncs the "on"/"off" string and records an analytics event
 * after the sync call returns.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 *@Description : 自动收起卡片ViewModel
 */
public class AutoCollapseViewModel : ViewModel() {
    private val liveDataLazy: Lazy<MutableLiveData<SwitchStateInfo>> =
        lazy { MutableLiveData() }
    public val liveData: MutableLiveData<SwitchStateInfo> by liveDataLazy

    init {
        liveData.value = SwitchStateInfo()
        val cachedValue = SwitchFacade.getCachedSwitchValue("collapseCardsSwitch")
        liveData.value?.apply {
            // Any cached value other than "off", including null, makes the switch start checked.
            this.collapseChecked = cachedValue != "off"
        }
    }

    public fun changeAutoCollapseSwitchState(isChecked: Boolean) {
        // The existing state object is changed in place and the LiveData is never reassigned, so
        // this step alone does not notify observers.
        val switchValue: String = if (isChecked) {
            liveData.value?.apply {
                collapseChecked = true
            }
            "on"
        } else {
            liveData.value?.apply {
                collapseChecked = false
            }
            "off"
        }
        viewModelScope.launch(DispatcherHolder.defaultDispatcher) {
            SwitchFacade.syncSwitches(
                AppContext.application,
                "collapseCardsSwitch",
                switchValue,
                true,
                true,
            )
            trackSwitchEvent(switchValue, "6")
        }
    }

    private fun trackSwitchEvent(switchStatus: String, switchType: String) {
        val variables = linkedMapOf<String, String>()
        variables["tp_id"] = "H90"
        variables["tp_name"] = "card_service"
        variables["switch_type"] = switchType
        // "off" becomes "0", "on" becomes "1", and anything else an empty status.
        val status = when (switchStatus) {
            "off" -> {
                "0"
            }
            "on" -> {
                "1"
            }
            else -> {
                ""
            }
        }
        variables["switch_status"] = status
        AnalyticsDelegate.trackEvent(0, "880502100", variables)
    }
}

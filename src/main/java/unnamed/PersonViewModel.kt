package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The quick-service setting's view model (FastAppActivity): the page's info, whose service switch
 * the page shows, and the switch's change, kept in the info and synced as a local change, as the
 * other setting pages sync theirs.
 */
class PersonViewModel : ViewModel() {

    private val personalInfo = MutableLiveData(PersonalInfo())

    fun getPersonalInfo(): MutableLiveData<PersonalInfo> = personalInfo

    fun updateSwitch(isChecked: Boolean, key: String) {
        personalInfo.value?.serviceSwitch = isChecked
        val state = if (isChecked) "on" else "off"
        viewModelScope.launch(Dispatchers.IO) {
            SwitchFacade.syncSwitches(AppContext.getApplication(), key, state, true, false)
        }
    }
}

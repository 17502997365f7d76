/*
 * Watches a list of card floors and keeps a shared "fast app card exists" flag and a LiveData in
 * step with it. On each change it launches a coroutine on UiCoroutineScope.instance and reads the
 * subtitle of the floor titled "FastApp", the fastServiceSwitch status and the flag. The flag
 * comes from AppStateMonitor.monitor, so other code that reads it sees the same state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

internal class IconServiceCardFloorStateObserver(
    private val innerFastAppStateLiveData: MutableLiveData<Boolean>
) : Observer<List<AgCardTextSource>> {
    override fun onChanged(floorList: List<AgCardTextSource>) {
        launchWithDefaults(UiCoroutineScope.instance) {
            val fastAppFloorState = floorList.firstOrNull { floor ->
                floor.getTitle() == FAST_APP_TITLE
            }?.getSubTitle()

            val isCardCurrentExist = AppStateMonitor.monitor.mIsFastAppCurrentExist

            val fastAppSwitchState = SwitchFacade.fetchSwitchStatus(
                "fastServiceSwitch"
            )
            Logger.i(
                TAG,
                "onChanged -> fastAppFloorState: %s, fastAppSwitchState: %s, isCardCurrentExist: %s",
                fastAppFloorState ,
                fastAppSwitchState,
                isCardCurrentExist.get()
            )
            // Turning off needs only the floor state, but turning on needs both floor and switch
            // "on". Checking the flag first posts only actual changes, and a missing FastApp floor
            // (null) matches neither branch.
            if (fastAppFloorState == SERVICE_STATE_OFF && isCardCurrentExist.get()) {
                isCardCurrentExist.set(false)
                innerFastAppStateLiveData.postValue(false)
            } else if (fastAppSwitchState == SERVICE_STATE_ON && fastAppFloorState == SERVICE_STATE_ON && !isCardCurrentExist.get()) {
                isCardCurrentExist.set(true)
                innerFastAppStateLiveData.postValue(true)
            }
        }
    }

    companion object {
        private const val TAG = "IconServiceCardFloorStateObserver"
        private const val FAST_APP_TITLE = "FastApp"
        private const val SERVICE_STATE_OFF = "off"
        private const val SERVICE_STATE_ON = "on"
    }
}

/*
 * Keeps the shared fast-app running flag and the supplied LiveData in line with the
 * fastServiceSwitch state in Switches. The flag turns off when the switch reads "off". It turns on
 * only when the switch reads "on" and the core delegate has a FastApp card. Each change is sent
 * with postValue.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger

/**
 *    desc   : 服务卡片开关状态观察者
 */
class IconServiceCardSwitchStateObserver(
    private val innerFastAppStateLiveData: MutableLiveData<Boolean>,
) : Observer<Switches> {

    companion object {
        private const val TAG = "IconServiceCardSwitchStateObserver"
    }

    override fun onChanged(value: Switches) {
        if (value == null) return

        val fastAppSwitch = AppStateMonitor.getInstance().getRunning()
        val fastAppFloorState = value.switchState("fastServiceSwitch")
        val isCardCurrentExisted = ServiceLocator.getCoreDelegate()?.getCard("FastApp")
        Logger.i(
            TAG,
            "onChanged -> fastAppSwitch: %s, fastAppFloorState = %s, isCardCurrentExisted: %s",
            fastAppFloorState,
            isCardCurrentExisted,
            fastAppSwitch.get()
        )
        // Only real transitions post a value, and nothing is sent when the flag already matches.
        if (fastAppFloorState == "off" && fastAppSwitch.get()) {
            fastAppSwitch.set(false)
            innerFastAppStateLiveData.postValue(false)
        } else if (fastAppFloorState == "on" && isCardCurrentExisted != null && !fastAppSwitch.get()) {
            fastAppSwitch.set(true)
            innerFastAppStateLiveData.postValue(true)
        }
    }
}

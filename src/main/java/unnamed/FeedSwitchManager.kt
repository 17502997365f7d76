/*
 * Reads and writes on/off feature switches through SwitchManager, and each read turns the stored
 * string into a Boolean that is passed to a callback. Every method launches a coroutine in this
 * object's own scope, which runs on Dispatchers.Default, so each callback arrives on a background
 * thread after the method has already returned. Five listener methods read fixed keys and one
 * reads a key given by the caller. setValue writes one key back as "on" or "off", which are the
 * strings the readers test.
 */
package unnamed

import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

class FeedSwitchManager : SwitchController, CoroutineScope {

    override fun setOnLoadListener(callback: (Boolean) -> Unit) {
        launch {
            val key = "switch_state_calendarStarSign"
            val switchState = SwitchManager.fetchSwitchStatus(key)
            // Only the exact string "off" counts as closed. "on" or any other returned value gives
            // true, so a state that is neither is treated as open.
            val isOpen = switchState != "off"
            Logger.d(TAG, "isConstellationOpen state $isOpen")
            callback.invoke(isOpen)
        }
    }

    override fun setOnShowListener(callback: (Boolean) -> Unit) {
        launch {
            val key = "switch_state_calendarFestivalsSolarTerms"
            val switchState = SwitchManager.fetchSwitchStatus(key)
            val isOpen = switchState != "off"
            Logger.d(TAG, "isSolarTermsOpen state $isOpen")
            callback.invoke(isOpen)
        }
    }

    override fun setOnCloseListener(callback: (Boolean) -> Unit) {
        launch {
            val key = "switch_state_calendarAlmanac"
            val switchState = SwitchManager.fetchSwitchStatus(key)
            val isOpen = switchState != "off"
            Logger.d(TAG, "isAlmanacOpen state $isOpen")
            callback.invoke(isOpen)
        }
    }

    override fun setOnOpenListener(callback: (Boolean) -> Unit) {
        launch {
            val key = "nosBetterSwitch"
            val switchState = SwitchManager.fetchSwitchStatus(key)
            val isOpen = switchState != "off"
            Logger.d(TAG, "isImprovementPlan state $isOpen")
            callback.invoke(isOpen)
        }
    }

    override fun setOnHideListener(callback: (Boolean) -> Unit) {
        launch {
            val key = "info_flow_switch"
            // This key is read through fetchSwitchLabel, unlike the other readers, but the same
            // "off" test decides the result.
            val switchState = SwitchManager.fetchSwitchLabel(key)
            val isOpen = switchState != "off"
            Logger.d(TAG, "isInfoFlowOpen state $isOpen")
            callback.invoke(isOpen)
        }
    }

    /**
     * Generic reader for any key through fetchSwitchStatus. It applies the same "off" rule as the
     * fixed-key readers.
     */
    override fun setOnSwitchListener(switchKey: String, callback: (Boolean) -> Unit) {
        launch {
            val switchState = SwitchManager.fetchSwitchStatus(switchKey)
            val isOpen = switchState != "off"
            Logger.d(TAG, "isWebViewFold switchKey: $switchKey , state $isOpen")
            callback.invoke(isOpen)
        }
    }

    /**
     * The save is launched and not awaited, so a setOnSwitchListener call made straight after may still
     * see the previous state.
     */
    override fun setValue(switchKey: String, isEnable: Boolean) {
        launch {
            // A one-element list is built because saveSwitches takes a list. The entity's third
            // argument is the string "true".
            val switches = CopyOnWriteArrayList<SwitchEntity>()
            // true stores "on" and false stores "off", which matches the strings the readers
            // compare against.
            val switchState = if (isEnable) {
                "on"
            } else {
                "off"
            }
            val switch = SwitchEntity(
                switchKey,
                switchState,
                true.toString()
            )
            switches.add(switch)
            Logger.d(TAG, "setWebViewFold switchKey: $switchKey , switchState $switchState")
            SwitchManager.saveSwitches(switches, false)
        }
    }

    /**
     * The context holds only Dispatchers.Default, so every launch runs on that shared background
     * pool and no parent Job ties the coroutines together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    companion object {

        private const val TAG = "FeedSwitchManager"
    }
}

/*
 * Mirrors five memory switches from SwitchManager's switches LiveData into plain flags and one
 * combined LiveData. registerObserver attaches a forever observer that recomputes every flag on
 * each emission, and because observeForever is not tied to a lifecycle, unregisterObserver must be
 * called to detach it. Until the first emission, all flags read false and the combined LiveData
 * holds no value. clearSwitch syncs all five switches back to "on".
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.servicecore.utils.Logger

object MemorySwitchHelper {
    @JvmStatic
    val instance: MemorySwitchHelper
        get() = this


    /**
     * 健康的switch状态
     */
    private var switchHealth = false

    /**
     * 运动的switch状态
     */
    private var switchSport = false

    /**
     * 通话的switch状态
     */
    private var switchPhone = false

    /**
     * 日程的switch状态
     */
    private var switchSchedule = false

    /**
     * 相册的switch状态
     */
    private var switchGallery = false

    private val TAG = "MemorySwitchHelper"

    // 注册Switch状态变化的的观察者
    private val switchObserver = Observer<Switches> { switches ->
        updateSwitchStates(switches) // 更新Switch状态
    }

    // 更新Switch状态的方法
    private fun updateSwitchStates(switches: Switches) {
        // Any value other than exactly "off" counts as on.
        switchHealth = switches.switchState("switch_status_health") != "off"
        switchSport = switches.switchState("switch_status_sport") != "off"
        switchPhone = switches.switchState("switch_status_phone") != "off"
        switchSchedule = switches.switchState("switch_status_schedule") != "off"
        switchGallery = switches.switchState("switch_status_gallery") != "off"

        // True if at least one switch is on: only gallery on gives true, and all five "off" gives
        // false. LiveData calls the observer on the main thread, where assigning value is allowed.
        allSwitchState.value = switchHealth || switchSport || switchPhone || switchSchedule || switchGallery

        Logger.d(
            TAG,
            "My_Memory switchHealth: $switchHealth," +
                    " switchSport: $switchSport," +
                    " switchPhone: $switchPhone," +
                    " switchSchedule: $switchSchedule," +
                    " switchGallery: $switchGallery"
        )
    }

    private val allSwitchState = MutableLiveData<Boolean>()

    // 注册和注销观察者
    fun registerObserver() {
        // observeForever must run on the main thread; registering this same observer a second time
        // is ignored by LiveData.
        SwitchManager.getSwitchesLiveData()
            .observeForever(switchObserver)
    }

    fun unregisterObserver() {
        SwitchManager.getSwitchesLiveData()
            .removeObserver(switchObserver)
    }

    /**
     * Syncs the five switches to "on" one after another, suspending on each. The local flags are
     * not written here and change only through the observer.
     */
    suspend fun clearSwitch() {
        SwitchManager.syncSwitches(
            AppContext.getApplication(), "switch_status_health", "on",
            true, true
        )
        SwitchManager.syncSwitches(
            AppContext.getApplication(), "switch_status_sport", "on",
            true, true
        )
        SwitchManager.syncSwitches(
            AppContext.getApplication(), "switch_status_phone", "on",
            true, true
        )
        SwitchManager.syncSwitches(
            AppContext.getApplication(), "switch_status_schedule", "on",
            true, true
        )
        SwitchManager.syncSwitches(
            AppContext.getApplication(), "switch_status_gallery", "on",
            true, true
        )
    }

    fun getAllSwitchState(): LiveData<Boolean>  {
        // Each call returns a new LiveData that passes on only changes, so two true values in a
        // row reach observers once.
        return allSwitchState.distinctUntilChanged()
    }

    /**
     * These getters return the last observed state, which is false before any emission.
     */
    fun isSwitchGalleryOn(): Boolean {
        return switchGallery
    }

    fun isSwitchHealthOn(): Boolean {
        return switchHealth
    }

    fun isSwitchPhoneOn(): Boolean {
        return switchPhone
    }

    fun isSwitchScheduleOn(): Boolean {
        return switchSchedule
    }

    fun isSwitchSportOn(): Boolean {
        return switchSport
    }
}

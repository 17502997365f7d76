/*
 * Tracks the plan and recommendation expand switches in a lazily built LiveData, and sends every
 * switch change to SwitchFacade, including the advertisement, location and notice switches. Each
 * method first updates local or facade state on the caller's thread. It then starts an IO
 * coroutine that gets the application from AppContext and passes the switch key and state string
 * on. The two expand switches choose syncSwitches or pushSwitchState by fromServer, and the other
 * three always call syncSwitches.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.Lazy

/**
 * Keeps the expand switches' state and sends each change to SwitchFacade on a coroutine started
 * with Dispatchers.IO. The local state changes before the launch, so it never waits for the sync.
 */
class ExtendViewModel : ViewModel() {
    // A switch counts as on unless its cached value is explicitly "off"
    private val switchStateLiveData: Lazy<MutableLiveData<ExpandBean>> = lazy {
        // A missing entry also counts as on, because null != "off" is true, so a switch starts
        // true unless the cache holds exactly "off".
        val isPlanChecked = SwitchFacade.getCachedSwitchValue("nosBetterSwitch") != "off"
        val isRecommendOn = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch") != "off"
        Logger.d(
            "ExtendViewModel",
            "isPlanChecked = " + isPlanChecked + "  isRecommendOn=" + isRecommendOn
        )
        // This is built once, on the first getSwitchStateLiveData call, and every later call
        // returns this same LiveData instance.
        MutableLiveData(ExpandBean(isPlanChecked, isRecommendOn))
    }

    /**
     * Each of these reads SwitchFacade only on first access and keeps that result for the
     * ViewModel's lifetime, so later facade changes are not seen by isCacheValid, isLoaded or
     * isSyncing.
     */
    private val cacheValid = lazy { SwitchFacade.isCacheValid() }
    private val loaded = lazy { SwitchFacade.isLoaded() }
    private val syncing = lazy { SwitchFacade.isSyncing() }

    fun changePersonalizedRecommendationState(enabled: Boolean, fromServer: Boolean) {
        Logger.d("ExtendViewModel", "changePersonalizedRecommendationState" + fromServer)
        val switchState: String
        if (enabled) {
            // This sets the field on the bean the LiveData already holds and never calls setValue,
            // so no new value is dispatched; if the LiveData holds null, nothing changes.
            getSwitchStateLiveData().value?.isRecommendOn = true
            switchState = "on"
        } else {
            getSwitchStateLiveData().value?.isRecommendOn = false
            switchState = "off"
        }

        viewModelScope.launch(Dispatchers.IO) {
            val application = AppContext.getApplication()

            // When fromServer is false the state goes out through syncSwitches; when it is true it
            // goes through pushSwitchState with trailing flags true, false, false.
            if (!fromServer) {
                SwitchFacade.syncSwitches(
                    application,
                    "hiboard_recommendationSwitch",
                    switchState,
                    true,
                    false
                )
            } else {
                SwitchFacade.pushSwitchState(
                    application, "hiboard_recommendationSwitch", switchState, true, false, false
                )
            }
        }
    }

    fun changePlanSwitchState(enabled: Boolean, fromServer: Boolean) {
        val switchState: String
        if (enabled) {
            getSwitchStateLiveData().value?.isPlanChecked = true
            switchState = "on"
        } else {
            getSwitchStateLiveData().value?.isPlanChecked = false
            switchState = "off"
        }
        // This launches on a new CoroutineScope rather than viewModelScope, so this sync is not
        // cancelled when the ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            val application = AppContext.getApplication()

            if (!fromServer) {
                SwitchFacade.syncSwitches(application, "nosBetterSwitch", switchState, true, false)
            } else {
                SwitchFacade.pushSwitchState(
                    application, "nosBetterSwitch", switchState, true, false, false
                )
            }
        }
    }

    fun updateAdsState(switchState: String) {
        // This runs synchronously before the launch, so setAccount has finished before the sync
        // starts.
        SwitchFacade.setAccount(switchState)

        viewModelScope.launch(Dispatchers.IO) {
            val application = AppContext.getApplication()
            SwitchFacade.syncSwitches(
                application, "switch_status_advertisement", switchState, true, false
            )
        }
    }

    fun updateLocationState(switchState: String) {
        SwitchFacade.resetSwitch(switchState)
        // Any value other than exactly "on", such as "off" or "ON", sets this flag to false.
        HiBoardState.getMineReadyLive().value = switchState == "on"
        viewModelScope.launch(Dispatchers.IO) {
            val application = AppContext.getApplication()

            SwitchFacade.syncSwitches(
                application, "switch_status_location", switchState, true, false
            )
        }
    }

    fun updateMesState(switchState: String) {
        SwitchFacade.restoreSwitch(switchState)
        viewModelScope.launch(Dispatchers.IO) {
            val application = AppContext.getApplication()

            SwitchFacade.syncSwitches(
                application, "switch_status_notice", switchState, true, false
            )
        }
    }

    fun getSwitchStateLiveData(): MutableLiveData<ExpandBean> = switchStateLiveData.value

    companion object {
    }

    fun isCacheValid(): Boolean {
        return cacheValid.value
    }

    fun isLoaded(): Boolean {
        return loaded.value
    }

    fun isSyncing(): Boolean {
        return syncing.value
    }
}

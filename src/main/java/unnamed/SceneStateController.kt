/*
 * Keeps the scene panel's current state as a singleton state machine over six reused state
 * objects. handleEvent asks the current state for a next state code, then exits it, switches,
 * updates the guide flag and enters the new state with the previous code. Every switch stores the
 * replaced state, marks home ready only for the close state and posts the new state to observers.
 * initCurrentState switches directly, without exit or enter calls, and marks the controller
 * initialized.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneCloseState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneHcScrollState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneHideState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneHoScrollState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneOpenState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneScrollState
import com.hihonor.intelligent.feature.multi.scene.presentation.state.SceneState
import com.hihonor.servicecore.utils.Logger
import unnamed.PanelAction.CLOSE
import unnamed.PanelAction.HC_SCROLL
import unnamed.PanelAction.HIDE
import unnamed.PanelAction.HO_SCROLL
import unnamed.PanelAction.OPEN
import unnamed.PanelAction.SCROLL

object SceneStateController {

    private val openState = SceneOpenState()
    private val scrollState = SceneScrollState()
    private val closeState = SceneCloseState()
    private val hideState = SceneHideState()
    private val hcScrollState = SceneHcScrollState()
    private val hoScrollState = SceneHoScrollState()

    /**
     * Despite its name, this holds the state that was replaced by the last switch.
     */
    private var currentState:SceneState = closeState     //之前的状态
    private val stateLiveData = MutableLiveData<SceneState>()               //监听状态改变
    private var state: SceneState = closeState
        set(value) {
            currentState = field
            HiBoardState.setHomeReady(value == closeState)
            // postValue delivers on the main thread, and only the latest of several rapid posts
            // reaches observers.
            stateLiveData.postValue(value)
            field = value
        }
    
    var initialized: Boolean = false
        private set
    
    //	初始化状态
    fun initCurrentState(isHide: Boolean = false) {
        Logger.d("SceneStateController", "%s initCurrentState isHide=%s", "HIBOARD_SCENE_STATE", isHide)
        initialized = true
        val newState = if (isHide) {
            hideState
        } else closeState
        switchState(newState)
    }
    
    fun handleEvent(sceneEvent: EventPayload) {
        // A null result means the event causes no transition. A non-null code runs the full exit,
        // switch and enter sequence, even when it names the current state.
        val nextSceneStateCode = state.execute(sceneEvent)
        val currentSceneStateCode = state.sceneStateCode
        
        Logger.i(
            "SceneStateController",
         	"HIBOARD_SCENE_STATE execute currentCode= $currentSceneStateCode, event: ${sceneEvent.eventCode}, nextSceneStateCode= $nextSceneStateCode"
        )
        if (nextSceneStateCode != null) {
            state.exit()
            // Captured before switching, so enter receives the code of the state being left.
            val newStateCode = state.sceneStateCode
            val newState = when (nextSceneStateCode) {
                OPEN -> openState
                SCROLL -> scrollState
                CLOSE -> closeState
                HIDE -> hideState
                HC_SCROLL -> hcScrollState
                HO_SCROLL -> hoScrollState
            }
            switchState(newState)
            // The guide flag is true for SCROLL, HO_SCROLL and HC_SCROLL and false for OPEN, CLOSE
            // and HIDE.
            HiBoardState.setShowingGuide(
                    state.sceneStateCode == PanelAction.SCROLL
                            || state.sceneStateCode == PanelAction.HO_SCROLL
                            || state.sceneStateCode == PanelAction.HC_SCROLL
            )
            state.enter(newStateCode)
        }
    }
    
    fun isTransitionAllowed(target: PanelAction?): Boolean {
        if (getSceneStateCode() == target) {
            return true
        } else {
            // Moving between different states is allowed only when both lie in CLOSE, HC_SCROLL
            // and HIDE. CLOSE to HIDE is true, CLOSE to OPEN is false, and a null target is false
            // because the current code is non-null.
            val isSourceNativeStatus = getSceneStateCode() == CLOSE || getSceneStateCode() == HC_SCROLL || getSceneStateCode() == HIDE
            val isTargetNativeStatus = target == CLOSE || target == HC_SCROLL || target == HIDE
            return isSourceNativeStatus && isTargetNativeStatus
        }
    }
    internal fun getState(): SceneState {
        return state
    }
    fun getSceneState(): ISceneState {
        return state
    }
    fun getSceneStateCode(): PanelAction {
        return state.sceneStateCode
    }
    internal fun getStateLiveData(): LiveData<SceneState> {
        return stateLiveData
    }
    
    fun isInitialized(): Boolean {
        return initialized
    }
    
    /**
     * 是否是Close状态
     */
    fun isClose(): Boolean {
        return getSceneStateCode() == CLOSE
    }
    
    /**
     * 是否是Hide状态
     */
    fun isHide(): Boolean {
        return getSceneStateCode() == HIDE
    }
    
    /**
     * 是否是HcScroll状态
     */
    fun isHcScroll(): Boolean {
        return getSceneStateCode() == HC_SCROLL
    }
    
    /**
     * 是否是HoScroll状态
     */
    fun isHoScroll(): Boolean {
        return getSceneStateCode() == HO_SCROLL
    }
    
    /**
     * 是否是Open状态
     */
    fun isOpen(): Boolean {
        return getSceneStateCode() == OPEN
    }
    
    /**
     * 是否是中间滑动状态
     */
    fun isScroll(): Boolean {
        return getSceneStateCode() == SCROLL
    }
    
    /**
     * 是否正在滑动
     */
    fun isScrolling(): Boolean {
        // Unlike isScroll, this also counts HC_SCROLL and HO_SCROLL.
        return getSceneStateCode() == SCROLL
                || getSceneStateCode() == HC_SCROLL
                || getSceneStateCode() == HO_SCROLL
    }
    
    fun resetScroll() {
        //重置滑动距离
        scrollState.resetScrollDistance()
    }
    
    internal fun switchState(newState: SceneState) {
        // Assigns through the state setter without calling exit or enter, so initCurrentState
        // skips the state lifecycle callbacks.
        state = newState
    }
}

/*
 * Keeps one current scene state out of three lazily created ones (open, scroll and close) and
 * switches between them when an event calls for it. dispatchEvent asks the current state to
 * execute the event; a non-null result code triggers exit on the old state, then the swap, then a
 * guide-flag update, then notifyEnter with the old state's code. All read-only properties derive
 * from currentState.
 */
package unnamed

import com.hihonor.intelligent.contract.scene.common.ISceneState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneCloseState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneOpenState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneScrollState
import com.hihonor.intelligent.feature.scene2.presentation.state.SceneState

internal object SceneManager {

    private val openState by lazy { SceneOpenState() }

    private val scrollState by lazy { SceneScrollState() }

    private val closeState by lazy { SceneCloseState() }

    /**
     * The initial value forces closeState to be created when the object initializes.
     */
    private var currentState: SceneState = closeState

    /**
     * Built from the same lazy instances that dispatchEvent switches between, so both share the
     * same state objects.
     */
    val stateMachine: SceneStateProvider by lazy {
        SceneStateProvider(
            closeState = closeState,
            scrollState = scrollState,
            openState = openState,
        )
    }

    val sceneState: ISceneState
        get() = currentState

    val currentSceneState: SceneState
        get() = currentState

    val stateCode
        get() = currentState.sceneStateCode

    val isOpen: Boolean
        get() = stateCode == PanelAction.OPEN

    val isClosed: Boolean
        get() = stateCode == PanelAction.CLOSE

    val isScrolling: Boolean
        get() = stateCode == PanelAction.SCROLL


    fun dispatchEvent(sceneEvent: EventPayload) {
        val nextSceneStateCode = currentState.execute(sceneEvent)
        HiBoardSceneLogger.infoState("execute currentCode= ${currentState.sceneStateCode}, event: ${sceneEvent.eventCode}, nextSceneStateCode= $nextSceneStateCode")
        // A null code means no transition: neither exit nor notifyEnter runs.
        if (nextSceneStateCode != null) {
            currentState.exit()
            // Read before the swap so that notifyEnter receives the code of the state being left.
            val exData = currentState.sceneStateCode
            // Any unknown code falls back to closeState. If the next code equals the current one,
            // exit and notifyEnter still both run on the same object.
            val nextState: SceneState = when (nextSceneStateCode) {
                PanelAction.OPEN -> openState
                PanelAction.SCROLL -> scrollState
                PanelAction.CLOSE -> closeState
                else -> closeState
            }
            currentState = nextState
            // True after a transition only when the new state is the scroll state.
            HiBoardState.setShowingGuide(currentState.sceneStateCode == PanelAction.SCROLL)
            currentState.notifyEnter(exData)
        }
    }


    fun resetScrollState() {
        scrollState.resetScrollDistance()
    }

}

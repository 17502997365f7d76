/*
 * Holds an open or closed state for an info flow plus touch flags that callers set and read.
 * setInfoFlowState records the current state, but isClosed reads a separate target state that
 * changes only when updateTargetState copies the current one across. Callers must therefore call
 * updateTargetState after a state change before isClosed reflects it.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class InfoFlowStateManager {
    enum class InfoFlowState {
        CLOSE,
        OPEN
    }

    private var currentState: InfoFlowState = InfoFlowState.CLOSE

    private var targetState: InfoFlowState = InfoFlowState.CLOSE
    var isDownOutside: Boolean = false
    var isDownInside: Boolean = false
        set(value) {
            Logger.d(TAG, "setDownInside %s -> %s", field, value)
            field = value
        }
    var isUpInside: Boolean = false
    var isShouldReactFlingUp: Boolean = true
        set(value) {
            Logger.d(TAG, "shouldReactFlingUp is set from $field to $value")
            field = value
        }

    fun getCurrentState(): InfoFlowState = currentState

    fun setInfoFlowState(state: InfoFlowState, reason: String? = null) {
        Logger.d(TAG, "setInfoFlowState $reason %s -> %s", currentState, state)
        currentState = state
    }

    fun updateTargetState() {
        // With only two enum values this copies currentState as it is; any value other than CLOSE
        // maps to OPEN.
        targetState = when (currentState) {
            InfoFlowState.CLOSE -> InfoFlowState.CLOSE
            else -> InfoFlowState.OPEN
        }
    }

    val isClosed: Boolean
        get() = targetState == InfoFlowState.CLOSE

    companion object {
        private const val TAG: String = "InfoFlowStateManager"
    }
}

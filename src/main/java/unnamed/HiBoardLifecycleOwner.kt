/*
 * Drives a LifecycleOwner for the workspace view from workspace signals. Each changeLifecycleState
 * call posts one pass to the main thread that moves the state up or down one or more steps. Each
 * step's condition is checked after the previous step has run, so a single forward call can go
 * from INITIALIZED to RESUMED. The state never goes below CREATED here.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.utils.Logger

class HiBoardLifecycleOwner: LifecycleOwner {

    companion object {
        private const val TAG = "HiBoardLifecycleOwner"
    }

    private val lifecycleRegistry = WorkSpaceLifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun changeLifecycleState(forward: Boolean, workSpaceManager: IWorkSpaceManager, workSpaceView: View) {
        // The logged state is the one at call time; the posted pass may see a different state.
        Logger.d(
            TAG,
            "changeHiBoardLifeCycleState moveForward:$forward, currentState:${lifecycleRegistry.currentState}"
        )
        MainThreadUtils.postToMain {
            if (forward) {
                if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
                    Logger.i(TAG, "changeHiBoardLifeCycleState reset to :CREATED")
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
                // STARTED needs all three attachment checks. Losing any one of them later drops a
                // STARTED owner back to CREATED.
                if (workSpaceView.isAttachedToWindow
                    && workSpaceManager.isViewAdded()
                    && workSpaceManager.isAttached()
                    && lifecycleRegistry.currentState == Lifecycle.State.CREATED
                ) {
                    Logger.i(TAG, "changeHiBoardLifeCycleState moveTo:STARTED")
                    lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }
                // Example: an owner that is attached and resumed but slid out stays at STARTED.
                if (workSpaceManager.isResume()
                    && lifecycleRegistry.currentState == Lifecycle.State.STARTED
                    && workSpaceManager.slideState() == SlideState.STATE_SLIDE_IN) {
                    Logger.i(TAG, "changeHiBoardLifeCycleState moveTo:RESUMED")
                    lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                }
            } else {
                // Leaving RESUMED needs either a slide-out or loss of resume. A RESUMED owner
                // first drops to STARTED, and the detachment check below can then take it to
                // CREATED in the same pass.
                if ((workSpaceManager.slideState() == SlideState.STATE_SLIDE_OUT || !workSpaceManager.isResume())
                    && lifecycleRegistry.currentState == Lifecycle.State.RESUMED) {
                    Logger.i(TAG, "changeHiBoardLifeCycleState moveTo:STARTED")
                    lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }
                if ((!workSpaceView.isAttachedToWindow
                    || !workSpaceManager.isViewAdded()
                    || !workSpaceManager.isAttached())
                    && lifecycleRegistry.currentState == Lifecycle.State.STARTED
                ) {
                    Logger.i(TAG, "changeHiBoardLifeCycleState moveTo:CREATED")
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            }
        }
    }
}

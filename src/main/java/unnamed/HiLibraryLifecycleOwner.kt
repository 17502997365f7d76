/*
 * Runs a LifecycleOwner whose state follows the workspace view and its manager. It moves between
 * CREATED, STARTED and RESUMED. changeLifecycleState posts its work to the main thread, and each
 * check re-reads currentState. Because of that, one forward call can climb from INITIALIZED all
 * the way to RESUMED, and one backward call can drop from RESUMED to CREATED. The callback passed
 * in must also be a View, since it is cast to one.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.servicecore.utils.Logger

class HiLibraryLifecycleOwner() : LifecycleOwner {

    /**
     * Exposed read-only through lifecycle; in this class only changeLifecycleState writes its
     * state.
     */
    private val lifecycleRegistry = WorkSpaceLifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry


    // 修改lifeCycle状态
    fun changeLifecycleState(
        isMoveForward: Boolean,
        workSpaceManager: IWorkSpaceManager,
        workSpaceView: HiBoardOverlayCallback
    ) {
        Logger.d(
            TAG,
            "changeHiLibraryLifeCycleState moveForward:$isMoveForward, currentState:${lifecycleRegistry.currentState}"
        )

        // All conditions are evaluated when the posted block runs, not at call time, so they
        // reflect the view and manager at that later moment.
        MainThreadUtils.postToMain {
            if (isMoveForward) {
                // 向前推进状态
                if (lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED) {
                    Logger.i(TAG, "changeHiLibraryLifeCycleState reset to :CREATED")
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
                // STARTED needs all three: the view attached to a window, and the manager
                // reporting the view both added and attached.
                if ((workSpaceView as View).isAttachedToWindow && workSpaceManager.isViewAdded() && workSpaceManager.isAttached()) {
                    if (lifecycleRegistry.currentState == Lifecycle.State.CREATED) {
                        Logger.i(TAG, "changeHiLibraryLifeCycleState moveTo:STARTED")
                        lifecycleRegistry.currentState = Lifecycle.State.STARTED
                    }
                }
                // RESUMED also needs the manager resumed and the view slid in; for example, an
                // attached view that is slid out stays at STARTED.
                if (workSpaceManager.isResume() && lifecycleRegistry.currentState == Lifecycle.State.STARTED) {
                    if (workSpaceView.slideState() == SlideState.STATE_SLIDE_IN) {
                        Logger.i(TAG, "changeHiLibraryLifeCycleState moveTo:RESUMED")
                        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
                    }
                }
            } else {
                // 回退状态
                if ((workSpaceView.slideState() == SlideState.STATE_SLIDE_OUT || !workSpaceManager.isResume()) && lifecycleRegistry.currentState == Lifecycle.State.RESUMED) {
                    Logger.i(TAG, "changeHiLibraryLifeCycleState moveTo:STARTED")
                    lifecycleRegistry.currentState = Lifecycle.State.STARTED
                }
                // This runs after the step above, so a detached view that was RESUMED ends at
                // CREATED in one call; backward moves never go below CREATED.
                if ((!(workSpaceView as View).isAttachedToWindow || !workSpaceManager.isViewAdded() || !workSpaceManager.isAttached()) && lifecycleRegistry.currentState == Lifecycle.State.STARTED) {
                    Logger.i(TAG, "changeHiLibraryLifeCycleState moveTo:CREATED")
                    lifecycleRegistry.currentState = Lifecycle.State.CREATED
                }
            }
        }
    }

    companion object {
        private const val TAG = "HiLibraryLifecycleOwner"
    }
}

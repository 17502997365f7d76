package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder

/**
 * The board's lifecycle owner: its state follows the overlay's added/attached/resumed flags and the
 * slide state, moved by the workspace manager. Called as a function, it reads the magic library's
 * owner on every call instead of caching it, so the result can be null.
 */
object LifecycleOwnerProvider : LifecycleOwner {

    private val hiBoardOwner by lazy { HiBoardLifecycleOwner() }

    override val lifecycle: Lifecycle
        get() = hiBoardOwner.lifecycle

    operator fun invoke(): LifecycleOwner? = LifecycleHolder.lifecycleManager.owner

    fun getLifecycleOwner(): LifecycleOwner? = invoke()

    /** Moves the board's state forward (or back) as far as the manager's flags allow. */
    fun dispatch(forward: Boolean, workSpaceManager: IWorkSpaceManager) {
        val workSpaceView = workSpaceManager.getWorkSpaceContainer() ?: return
        hiBoardOwner.changeLifecycleState(forward, workSpaceManager, workSpaceView)
    }

    fun onSlideStateChanged(isSlideIn: Boolean, workSpaceManager: IWorkSpaceManager) {
        dispatch(isSlideIn, workSpaceManager)
    }
}

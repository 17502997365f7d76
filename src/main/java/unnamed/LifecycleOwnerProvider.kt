package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

/**
 * The board's lifecycle owner: its state follows the overlay's added/attached/resumed flags and the
 * slide state, moved by the workspace. Called as a function, it reads the magic library's
 * owner on every call instead of caching it, so the result can be null.
 */
object LifecycleOwnerProvider : LifecycleOwner {

    /** The owner that the WorkSpace module binds under "HiBoard": the one the pages observe. */
    private val hiBoardOwner: HiBoardLifecycleOwner
        get() = (AppContext.globalContext as DIAware).di.direct.instance<LifecycleOwner>(tag = "HiBoard") as HiBoardLifecycleOwner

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

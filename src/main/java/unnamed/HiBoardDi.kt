/*
 * Gives the HiBoard pages services looked up lazily from the application's Kodein container. Each
 * property resolves on first access through di. The instanceOrNull entries yield null when no
 * binding exists, while the instance entries fail on access if unbound. The call functions and the
 * "2" properties return the same delegated values.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IJumpModeDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * The application must implement DIAware before any property here is read, or the cast throws.
 */
object HiBoardDi : DIAware {

    // DI container taken from the application, which is itself DIAware
    override val di: DI by lazy { (AppContext.application as DIAware).di }

    val workSpaceManager: IWorkSpaceManager? by instanceOrNull()

    /**
     * The "HiBoard" tag is part of the lookup key, so the binding must carry the same tag; the
     * same holds for both dispatchers.
     */
    val lifecycleOwner: LifecycleOwner? by instanceOrNull(tag = "HiBoard")

    val slideStateDispatcher: ISlideStateDispatcher by instance(tag = "HiBoard")

    val jumpModeDispatcher: IJumpModeDispatcher by instance(tag = "HiBoard")

    val applicationProvider: ViewModelProvider by instance()

    // Call forms of the entries above, as the pages read them.
    @JvmName("lifecycleOwnerCall") fun getLifecycleOwner(): LifecycleOwner? = lifecycleOwner
    @JvmName("workSpaceManagerCall") fun getWorkSpaceManager(): IWorkSpaceManager? = workSpaceManager
    @JvmName("slideStateDispatcherCall") fun getSlideStateDispatcher(): ISlideStateDispatcher = slideStateDispatcher
    /**
     * This getter has no backing field and simply reads the delegated property.
     */
    val slideStateDispatcher2: ISlideStateDispatcher get() = slideStateDispatcher
    @JvmName("slideStateDispatcher2Call") fun getSlideStateDispatcher2(): ISlideStateDispatcher = slideStateDispatcher
    val jumpModeDispatcher2: IJumpModeDispatcher get() = jumpModeDispatcher
}

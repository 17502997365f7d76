/*
 * Hands the person module services bound in the app's DI container, each resolved through the
 * lazily built di and returned unchanged by its getter. No binding is looked up until its getter
 * is first called, so appContext must hold the container by then.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.mainpage.IPrivacyTipsHelperManager
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * The person (mine) module's view of the app's DI container: the privacy tips of the main page,
 * the mine page's slide state and lifecycle, the bottom dialogs, the info flow's edit mode and the
 * permanent cards.
 */
object ModuleManager : DIAware {

    /**
     * Built on first use by casting appContext to DIAware; if the context does not implement it,
     * that first access throws ClassCastException and no property below can resolve.
     */
    override val di: DI by lazy { (appContext as DIAware).di }

    val instance: ModuleManager
        get() = this

    private val privacyTipsHelper: IPrivacyTipsHelperManager by instance()
    /**
     * Shares the "mine_lifecycle" tag with mineLifecycleOwner; Kodein keys bindings by type and
     * tag, so the two resolve separately.
     */
    private val mineSlideStateDispatcher: ISlideStateDispatcher by instance(tag = "mine_lifecycle")
    private val dialogManager: IDialogManager by instance()
    /**
     * The only optional binding here: it is null when the container has no EditModeController,
     * while a missing binding for any other property throws when first read.
     */
    private val editModeController: EditModeController? by instanceOrNull()
    private val serviceOwner: LifecycleOwner by instance(tag = "service_lifecycle")
    private val mineLifecycleOwner: LifecycleOwner by instance(tag = "mine_lifecycle")
    private val hiboardLifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")
    private val permanentManager: IPermanentManager by instance()

    fun getCurrentModeReporter(): IPrivacyTipsHelperManager = privacyTipsHelper

    fun getSlideStateDispatcher(): ISlideStateDispatcher = mineSlideStateDispatcher

    fun getPersonViewConfig(): IDialogManager = dialogManager

    fun getCurrentEditMode(): EditModeController? = editModeController

    fun getServiceLifecycleOwner(): LifecycleOwner = serviceOwner

    fun getMinePageLifecycleOwner(): LifecycleOwner = mineLifecycleOwner

    /**
     * This and getLifecycleOwner both return the owner tagged "HiBoard".
     */
    fun getCurrentLifecycleOwner(): LifecycleOwner = hiboardLifecycleOwner

    fun getLifecycleOwner(): LifecycleOwner = hiboardLifecycleOwner

    fun getPermanentService(): IPermanentManager = permanentManager
}

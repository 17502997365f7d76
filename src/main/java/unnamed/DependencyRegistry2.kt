/*
 * Resolves the app's shared managers, dispatchers and lifecycle owners from the Kodein container
 * held by the application object. The container is fetched once, on the first read of di, and each
 * entry is a Kodein delegate resolved on its own first read. Entries declared with instance throw
 * when no binding exists, while entries declared with instanceOrNull yield null. The trailing call
 * forms return the values of those properties, so getPermanentManager5, forPermanentCard and the
 * permanentManager call all give the same binding.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

import com.hihonor.intelligent.contract.card.dialog.ICardGuideDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.monitorlink.IMonitorLinkManager
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * [DependencyRegistry2]
 * <p>
 * desc:依赖注入
 */
internal object DependencyRegistry2 : DIAware {

    /**
     * Evaluated only on the first di read, so AppContext2.application must be set by then, because
     * DIProvider reads it at that moment.
     */
    private val diLazy = lazy(DIProvider)

    // 从 Application 获取 DIContainer
    private object DIProvider : () -> DI {
        // The cast throws ClassCastException if the application object does not implement DIAware.
        override fun invoke(): DI = (AppContext2.application as DIAware).di
    }

    override val di: DI get() = diLazy.value

    /**
     * Nullable: callers must handle a missing CardRepository2 binding, unlike the entries resolved
     * with instance.
     */
    val floorManager by instanceOrNull<CardRepository2>()

    val permanentManager by instance<IPermanentManager>()

    val sceneFloorManager by instanceOrNull<ISceneFloorManager>()

    val infoFlowStateDispatcher by instance<EditModeController>()

    val mainPageInflater by instance<IMainPage>()

    val infoContainerManager by instanceOrNull<ContentPanel>()

    val workSpaceManager by instance<IWorkSpaceManager>()

    /**
     * The tags pick between separate LifecycleOwner bindings; the service_lifecycle tag is reused
     * below for the optional slide dispatcher.
     */
    val serviceLifecycleOwner by instance<LifecycleOwner>(tag = "service_lifecycle")

    val mineLifecycleOwner by instance<LifecycleOwner>(tag = "mine_lifecycle")

    val mineSlideStateDispatcher by instance<ISlideStateDispatcher>(tag = "mine_lifecycle")

    val serviceSlideStateDispatcher by instanceOrNull<ISlideStateDispatcher>(tag = "service_lifecycle")

    val hiboardSlideStateDispatcher by instance<ISlideStateDispatcher>(tag = "HiBoard")

    val openStateDispatcher by instance<IOpenStateDispatcher>(tag = "HiBoard")

    val pushManager by instance<IPushMessageManager>()

    val monitorManager by instance<IMonitorLinkManager>()

    val cardGuideDialogManager by instance<ICardGuideDialogManager>()

    val permanentObserverManager by instance<IPermanentObserverManager>()

    // Call forms of the entries above, as the card managers read them.
    val instance: DependencyRegistry2
        get() = this
    /**
     * JvmName keeps these functions' JVM names apart from the getters Kotlin generates for the
     * properties of the same name, which would otherwise clash.
     */
    @JvmName("permanentManagerCall") fun getPermanentManager() = permanentManager
    @JvmName("permanentObserverManagerCall") fun getPermanentObserverManager() = permanentObserverManager
    @JvmName("serviceLifecycleOwnerCall") fun getServiceLifecycleOwner() = serviceLifecycleOwner
    @JvmName("infoContainerManagerCall") fun getInfoContainerManager() = infoContainerManager
    @JvmName("hiboardSlideStateDispatcherCall") fun getHiboardSlideStateDispatcher() = hiboardSlideStateDispatcher
    @JvmName("openStateDispatcherCall") fun getOpenStateDispatcher() = openStateDispatcher
    @JvmName("cardGuideDialogManagerCall") fun getCardGuideDialogManager() = cardGuideDialogManager
    fun getPermanentManager5() = permanentManager
    fun forPermanentCard() = permanentManager

    /** The owner whose scope the permanent cards' jobs run in: the service page's lifecycle. */
    fun requirePermanentLifecycleScope(): LifecycleOwner = serviceLifecycleOwner
}

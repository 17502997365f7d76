/*
 * Gives code outside the dependency graph access to shared services by resolving them from the
 * Kodein container that the application object holds. The container is fetched lazily on first
 * use, so the application must implement DIAware by then. Each delegated property resolves its
 * binding on first read: instanceOrNull entries come back null when nothing is bound, while
 * instance entries fail if unbound. feedManager is created here directly instead of being
 * resolved.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.feed.presentation.manager.FeedManager
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object InfoContainerHost : DIAware {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: InfoContainerHost
        get() = this

    @JvmName("instanceCall")
    fun getInstance(): InfoContainerHost = this


    override val di: DI by lazy {
        val diComponent = AppContext.getApplication() as DIAware
        diComponent.di
    }

    val infoContainerManager: ContentPanel? by instanceOrNull()

    val lifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")

    val serviceLifecycleOwner: LifecycleOwner by instance(tag = "service_lifecycle")

    val slideStateDispatcher: ISlideStateDispatcher? by instanceOrNull(tag = "HiBoard")

    val pushManager: IPushMessageManager by instance()

    /**
     * Resolved once through the direct container under the "monitor" tag and then cached by lazy.
     */
    val okHttpClient: OkHttpClient by lazy {
        di.direct.instance(tag = "monitor")
    }

    val feedManager by lazy { FeedManager() }

    val infoFlowStateDispatcher: EditModeController? by instanceOrNull()

    val mainNewsManagerProxy: ScrollController by instance()

    // The other names of the entries above, as the feed pages read them.
    val infoFlowStateDispatcher5: EditModeController? get() = infoFlowStateDispatcher
    val mainNewsManagerProxy3: ScrollController get() = mainNewsManagerProxy
    @JvmName("serviceLifecycleOwnerCall") fun getServiceLifecycleOwner(): LifecycleOwner = serviceLifecycleOwner
}

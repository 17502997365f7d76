/*
 * Lazily resolves the mine page's dependencies from the Kodein container exposed by the global
 * application context. Nothing is resolved until a property is first read, so the global context
 * must be set up before any access. Tags choose between bindings registered under HiBoard and
 * mine_lifecycle.
 */
package unnamed

import org.kodein.di.DIAware
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.mainpage.IPrivacyTipsHelperManager
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.minepage.presentation.manager.ContentCardManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher

object MineDependencies : DIAware {
    /**
     * Resolved on first use; the global context must implement DIAware or the cast throws.
     */
    private val diLazy: DI by lazy {
        val diComponent = AppContext.getGlobalContext() as DIAware
        diComponent.di
    }
    /**
     * Backs the DIAware contract with the cached container, so every instance() delegate below
     * reads from the same DI.
     */
    override val di: DI
        get() = diLazy

    val workSpaceManager: IWorkSpaceManager by instance()

    val mainLifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")

    val mineLifecycleOwner: LifecycleOwner by instance(tag = "mine_lifecycle")

    /**
     * Yields null instead of throwing when no dispatcher is bound under the mine tag.
     */
    val mineSlideStateDispatcher: ISlideStateDispatcher? by instanceOrNull(tag = "mine_lifecycle")

    val slideStateDispatcher: ISlideStateDispatcher by instance(tag = "HiBoard")

    val openStateDispatcher: IOpenStateDispatcher by instance(tag = "HiBoard")

    val pushManager: IPushMessageManager by instance()

    val privacyTipsHelper: IPrivacyTipsHelperManager by instance()

    /**
     * Builds the Retrofit proxy once on first access and reuses it afterwards.
     */
    val mineRetrofitService: MineApi by lazy {
        di.direct.instance<Retrofit>().create(MineApi::class.java)
    }

    /**
     * Constructed directly instead of taken from the container; the lazy delegate keeps one shared
     * instance.
     */
    val contentCardManager: ContentCardManager by lazy {
        ContentCardManager()
    }

    val infoFlowStateDispatcher: IInfoFlowStateDispatcher by instance()

    /**
     * Uses the OkHttpClient bound under the monitor tag, not the untagged binding.
     */
    val okHttpClient: OkHttpClient by lazy {
        di.direct.instance<OkHttpClient>(tag = "monitor")
    }

    /**
     * Null when the container has no SubscriptionService binding.
     */
    val mineData: SubscriptionService? by instanceOrNull()
}

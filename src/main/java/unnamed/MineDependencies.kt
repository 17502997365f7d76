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

object MineDependencies : DIAware {
    /**
     * Resolved on first use; the global context must implement DIAware or the cast throws.
     */
    private val diLazy: DI by lazy {
        val diComponent = AppContext.getGlobalContext() as DIAware
        diComponent.di
    }
    override val di: DI
        get() = diLazy

    val workSpaceManager: IWorkSpaceManager by kodeinLazy(kodein = di)

    /**
     * Same type as mineLifecycleOwner; only the tag decides which binding is returned.
     */
    val mainLifecycleOwner: LifecycleOwner by kodeinLazy("HiBoard", kodein = di)

    val mineLifecycleOwner: LifecycleOwner by kodeinLazy("mine_lifecycle", kodein = di)

    val mineSlideStateDispatcher: ISlideStateDispatcher? by kodeinLazy(
        "mine_lifecycle",
        kodein = di
    )

    val slideStateDispatcher: ISlideStateDispatcher by kodeinLazy("HiBoard", kodein = di)

    val openStateDispatcher: IOpenStateDispatcher by kodeinLazy("HiBoard", kodein = di)

    val pushManager: IPushMessageManager by kodeinLazy(kodein = di)

    val privacyTipsHelper: IPrivacyTipsHelperManager by kodeinLazy(kodein = di)

    val mineRetrofitService: MineApi by lazy {
        // The Retrofit proxy is created once on first access, then reused.
        di.direct.instance<Retrofit>().create(MineApi::class.java)
    }

    val contentCardManager: ContentCardManager by lazy {
        // Built directly rather than fetched from the container.
        ContentCardManager()
    }

    val infoFlowStateDispatcher: IInfoFlowStateDispatcher by kodeinLazy(kodein = di)

    val okHttpClient: OkHttpClient by lazy {
        // Looks up the OkHttpClient bound under the tag monitor.
        di.direct.instance<OkHttpClient>(tag = "monitor")
    }

    val mineData: IMineData? by diInstance(kodein = di)
}

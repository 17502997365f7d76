package unnamed

import androidx.lifecycle.LifecycleOwner

import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.push.IPushMessageManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher

import okhttp3.OkHttpClient

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * 卡片服务定位器，通过 DI 获取各类管理器与服务。
 */
object ServiceLocator : DIAware {
    /**
     * The container is fetched on first use and then cached, so the delegated properties below
     * must not be read before the application exposes its DI.
     */
    private val diHolder = lazy(DiProvider)

    /**
     * Each delegated property resolves through this getter on first read, so a missing binding
     * shows up then; the instanceOrNull ones give null instead.
     */
    override val di: DI
        get() = diHolder.value

    /**
     * 楼层管理器，未绑定时为 null
     */
    val floorManager: CardRepository? by instanceOrNull<CardRepository>()

    /**
     * 常驻卡片管理器
     */
    val permanentManager: IPermanentManager by instance<IPermanentManager>()

    /**
     * 情景主页面
     */
    val sceneMainPage: ISceneMainPage by instance<ISceneMainPage>()

    /**
     * 情景楼层管理器，未绑定时为 null
     */
    val sceneFloorManager: ISceneFloorManager? by instanceOrNull<ISceneFloorManager>()

    /**
     * 服务生命周期的 LifecycleOwner
     */
    val lifecycleOwner: LifecycleOwner by instance<LifecycleOwner>("service_lifecycle")

    /** The board's card repository, where the icon service card registers its floor (null until one is bound). */
    val coreDelegate: CardRepository2? by instanceOrNull<CardRepository2>()

    @JvmName("coreDelegateCall")
    fun getCoreDelegate(): CardRepository2? = coreDelegate

    /** The same repository, as the floors' state source that the icon service card observes. */
    fun cardLoader(): CardRepository2? = coreDelegate

    /** The service lifecycle's owner, under the names that the icon service card reads. */
    val serviceLifecycle: LifecycleOwner
        get() = lifecycleOwner

    fun serviceLifecycle(): LifecycleOwner = lifecycleOwner

    /**
     * hiboard 生命周期的 LifecycleOwner
     */
    val hiboardLifecycleOwner: LifecycleOwner by instance<LifecycleOwner>("hiboard_lifecycle")

    /**
     * 服务级滑动状态分发器
     */
    val slideStateDispatcher: ISlideStateDispatcher by instance<ISlideStateDispatcher>(
        "service_lifecycle"
    )

    /**
     * 标记为 monitor 的 OkHttpClient
     */
    private val okHttpClientHolder = lazy(OkHttpClientProvider)

    /**
     * The tagged client is looked up once under its own lazy, and later reads get the same
     * instance.
     */
    val okHttpClient: OkHttpClient
        get() = okHttpClientHolder.value

    /**
     * PUSH 消息管理器
     */
    val pushManager: IPushMessageManager by instance<IPushMessageManager>()

    /** The starter of the search page that the search boxes hand their tap to. */
    val searchPageService: ZiContextViewBinder by lazy { SearchJumper() }
}

/*
 * Acts as a service locator that both Kotlin and Java can call. The object takes its Kodein
 * container lazily from the application context and exposes pages, managers, lifecycle owners and
 * dispatchers as delegated properties. Each property is looked up when it is first read. Lookups
 * use instance() where a binding must exist, and instanceOrNull() where the feature may be absent,
 * in which case callers get null. Several properties are repeated as getX() functions or alias
 * properties, so Java code can reach them by the usual names.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.dialog.ICardGuideDialogManager
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogManager
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import com.hihonor.intelligent.contract.mainpage.IMainPage
import com.hihonor.intelligent.contract.mainpage.IUnderWritingManager
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.mainpage.api.IInnerMaiPager
import com.hihonor.intelligent.widget.page.PageBase
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object MainDiModule : DIAware {
    /**
     * JvmStatic adds a static getInstance() on the class, so Java can write
     * MainDiModule.getInstance() instead of going through INSTANCE.
     */
    @JvmStatic
    val instance: MainDiModule
        get() = this

    /**
     * Lazy, so the container is fetched only when the first delegated property is read; by then
     * appContext must implement DIAware, or the cast throws ClassCastException.
     */
    override val di: DI by lazy {(appContext as DIAware).di}
    //信息流容器管理
    @get:JvmName("infoFlowContainerManagerValue")
    val infoFlowContainerManager : ContentPanel? by instanceOrNull<ContentPanel>()

    //服务页
    val servicePage : PageBase by instance<PageBase>(tag = "service")

    //我的页
    val minePage : PageBase by instance<PageBase>(tag = "mine")

    //场景卡片
    @get:JvmName("sceneFloorManagerValue")
    val sceneFloorManager : ISceneFloorManager? by instanceOrNull<ISceneFloorManager>()

    /**
     * 主页
     */
    @get:JvmName("mainPageValue")
    val mainPage: IMainPage by instance()

    /**
     * Has no JvmName because no getInnerMaiPager() function clashes with it; Kotlin callers also
     * reach it as mainPage2.
     */
    val innerMaiPager: IInnerMaiPager by instance()

    // 智慧卡片 通用
    @get:JvmName("floorManagerValue")
    val floorManager : CardRepository2 by instance()

    // 主页下半区管理
    @get:JvmName("underWritingManagerValue")
    val underWritingManager: IUnderWritingManager by instance()

    //推荐弹窗
    @get:JvmName("recommendDialogManagerValue")
    val recommendDialogManager : IRecommendDialogManager? by instanceOrNull<IRecommendDialogManager>()

    // 桌面lifeCycleOwner
    val hiboardLifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")

    // 服务页lifeCycleOwner
    val serviceLifecycleOwner: LifecycleOwner by instance<LifecycleOwner>(tag = "service_lifecycle")

    // 快应用管理器
    @get:JvmName("fastAppManagerValue")
    val fastAppManager: IFastAppManager by instance()

    //信息卡 通用
    val infoCardHelper : CardExpandHandler? by instanceOrNull<CardExpandHandler>()

    //信息常驻
    @get:JvmName("permanentManagerValue")
    val permanentManager: IPermanentManager by instance()

    // 隐私协议管理
    @get:JvmName("privacyJumpMgrValue")
    val privacyJumpMgr : IPrivacyJump? by instanceOrNull<IPrivacyJump>()
    /**
     * The privacy helpers use instanceOrNull, so a container without these bindings reads them as
     * null rather than failing.
     */
    @get:JvmName("privacyProtocolValue")
    val privacyProtocol : IPrivacyProtocol? by instanceOrNull<IPrivacyProtocol>()
    @get:JvmName("privacyWithoutLoginValue")
    val privacyWithoutLogin : IPrivacyWithoutLogin? by instanceOrNull<IPrivacyWithoutLogin>()

    // 服务页状态分发器
    val serviceSlideStateDispatcher : ISlideStateDispatcher? by instance<ISlideStateDispatcher>(tag = "service_lifecycle")

    // 信息流状态分发器
    val infoFlowStateDispatcher: EditModeController by instance<EditModeController>()

    // 卡片引导弹窗管理
    val cardGuideDialogManager: ICardGuideDialogManager by instance()

    // 我的页数据
    val mineData : SubscriptionService? by instanceOrNull<SubscriptionService>()


    /**
     * These getX() functions have the same JVM names as the default property getters would, which
     * is why those getters are renamed with a Value suffix; without the rename both would compile
     * to the same signature.
     */
    fun getInfoFlowContainerManager(): ContentPanel? = infoFlowContainerManager

    fun getPermanentManager(): IPermanentManager = permanentManager

    fun getFastAppManager(): IFastAppManager = fastAppManager

    fun getUnderWritingManager(): IUnderWritingManager = underWritingManager

    fun getPrivacyJumpMgr(): IPrivacyJump? = privacyJumpMgr

    fun getSceneFloorManager(): ISceneFloorManager? = sceneFloorManager

    fun getFloorManager(): CardRepository2 = floorManager

    fun getRecommendDialogManager(): IRecommendDialogManager? = recommendDialogManager

    fun getMainPage(): IMainPage = mainPage

    fun getPrivacyProtocol(): IPrivacyProtocol? = privacyProtocol

    fun getPrivacyWithoutLogin(): IPrivacyWithoutLogin? = privacyWithoutLogin

    /** The card guide dialog, which the service page hides when it leaves. */
    fun getDialogManager(): ICardGuideDialogManager = cardGuideDialogManager

    /**
     * Returns the dispatcher bound under the service_lifecycle tag; it is resolved with
     * instance(), so a binding for that tag must exist even though the type is nullable.
     */
    fun getSlideStateDispatcher(): ISlideStateDispatcher? = serviceSlideStateDispatcher

    val infoFlowStateDispatcher2: EditModeController
        get() = infoFlowStateDispatcher

    /**
     * Mind the type: this aliases innerMaiPager, not the IMainPage held by mainPage.
     */
    val mainPage2: IInnerMaiPager
        get() = innerMaiPager
}

/*
 * Gives app-wide access to scene, card and info-flow services bound in the global Kodein
 * container. Nullable properties use instanceOrNull and read null when nothing is bound.
 * lifecycleOwner and slideStateDispatcher share the tag "service_lifecycle" but resolve separate
 * bindings because their types differ.
 */
package unnamed

import org.kodein.di.DIAware
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import com.hihonor.intelligent.contract.scene.contract.ISceneInteraction
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import org.kodein.di.DI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

object SceneServiceLocator : DIAware {
    /**
     * The global context must implement DIAware or this cast fails; resolution is lazy, so
     * nothing is looked up until first use.
     */
    override val di: DI by lazy { (AppContext.getGlobalContext() as DIAware).di }

    val floorManager: CardRepository2? by instanceOrNull()

    val sceneInteraction: ISceneInteraction? by instanceOrNull()

    val sceneFloorManager: ISceneFloorManager? by instanceOrNull()

    /**
     * sceneMainPage and cardSizeChangeManager use instance(), so reading either one fails when its
     * binding is missing. Like every delegate here, each is looked up on first read, not when the
     * object is created.
     */
    val sceneMainPage: ISceneMainPage by instance()

    val cardSizeChangeManager: StateListener by instance()

    /**
     * service 生命周期
     */
    val lifecycleOwner: LifecycleOwner by instance("service_lifecycle")

    /**
     * 滑动状态
     */
    val slideStateDispatcher: ISlideStateDispatcher by instance(
        "service_lifecycle"
    )

    /**
     * 常驻卡 状态管理器 service
     */
    val permanentManager: IPermanentManager? by instanceOrNull()

    /**
     * 精选页container管理器
     */
    val infoFlowContainerManager: ContentPanel? by instanceOrNull()
}

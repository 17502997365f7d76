/*
 * Exposes app-wide dependencies as properties of one singleton, resolving them from the DI
 * container that the Application object provides. Container-backed properties are looked up lazily
 * through Kodein delegates, while the helper objects are created once, on first access.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.core.base.dispatch.api.IKeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

/**
 * 开放android端di
 * */
object AppDiModule : DIAware {

    /**
     * Assumes AppContext.application implements DIAware; the cast fails otherwise, and it is only
     * attempted on first access.
     */
    override val di: DI by lazy {
        (AppContext.application as DIAware).di
    }

    /**
     * 获取LifecycleOwner
     */
    val lifecycleOwner: LifecycleOwner by instance(tag = "service_lifecycle")

    // 卡片辅助类
    val infoCardHelper by instanceOrNull<CardExpandHandler>()

    // 信息流helper
    val infoFlowContainerManager by instance<ContentPanel>()

    val stateHolder by lazy {
        ScrollerHelper()
    }

    val helper by lazy {
        FastAppHelper2()
    }

    val feedHelper by lazy {
        InfoFlowStateManager()
    }
    val infoFlowStateDispatcher by instance<IInfoFlowStateDispatcher>()

    val openStateDispatcher by instance<IOpenStateDispatcher>(tag = "HiBoard")

    val keyEventDispatcher by instance<IKeyEventDispatcher>(tag = "HiBoard")

    val manager by lazy {
        BoardNestedCounter()
    }

    /** The news page, when one is bound. */
    val mainNewsManagerProxy by instanceOrNull<MainNewsManagerProxy>()

}

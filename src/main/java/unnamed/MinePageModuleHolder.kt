/*
 * Declares a Kodein DI module with the mine page's singletons. The same MinePageBase.companion
 * instance is bound as PageBase under tag "mine" and as LifecycleOwner under tag "mine_lifecycle".
 * A new MinePageSideStateDispatcher is bound as ISlideStateDispatcher under "mine_lifecycle",
 * BottomDialogManager.getInstance() as IDialogManager, and MineDataUseCase as SubscriptionService.
 * Each singleton is created on first retrieval and reused afterwards, and none is created until
 * the module is imported into a DI container.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.page.MinePageBase
import com.hihonor.intelligent.feature.minepage.presentation.ui.page.MinePageSideStateDispatcher
import com.hihonor.intelligent.widget.page.PageBase
import org.kodein.di.bind
import org.kodein.di.singleton
import org.kodein.di.DI

/**
 * MinePageModuleHolder - MinePage Presentation 层的 Kodein 模块
 */
object MinePageModuleHolder {
    
    /**
     * MinePage Presentation 层模块
     */
    val minePageModule = DI.Module("MinePagePresentationModule") {
        // 注册 MinePageBase，绑定为 PageBase
        bind<PageBase>(tag = "mine") with singleton { MinePageBase.companion }
        
        // 注册 MinePageBase，绑定为 LifecycleOwner
        bind<LifecycleOwner>(tag = "mine_lifecycle") with singleton { MinePageBase.companion }
        // 注册 MinePageSideStateDispatcher 用于状态分发，绑定为 ISlideStateDispatcher
        bind<ISlideStateDispatcher>(tag = "mine_lifecycle") with singleton { MinePageSideStateDispatcher() }

        // 注册 BottomDialogManager - 使用 IDialogManager 接口注册
        bind<IDialogManager>() with singleton { BottomDialogManager.getInstance() }
        // This binding has no tag, so asking for SubscriptionService by type alone resolves to
        // this MineDataUseCase.
        bind<SubscriptionService>() with singleton { MineDataUseCase() }
    }
}

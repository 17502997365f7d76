/*
 * Declares a Kodein module that binds the workspace presentation's managers and dispatchers by
 * type, some also by tag. The block runs when the module is imported into a DI container, so the
 * two SectionReporter calls wrap the declarations, not object creation. Each singleton is built on
 * first request and then reused by that container. Tagged bindings give HiBoard and HiLibrary
 * their own instances of the same interface.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.api.IJumpModeDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.IKeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.IOpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.api.ISlideStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.JumpModeDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.KeyEventDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.OpenStateDispatcher
import com.hihonor.intelligent.core.base.dispatch.impl.SlideStateDispatcher
import com.hihonor.intelligent.feature.workspace.presentation.library.MagicLibraryInitializer
import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import com.hihonor.intelligent.contract.base.IAccountDispatcher
import com.hihonor.intelligent.contract.base.IConfigurationDispatcher
import com.hihonor.intelligent.contract.base.IHiBoardEventDispatcher
import com.hihonor.intelligent.contract.base.ISecondFloorStateDispatcher
import com.hihonor.intelligent.contract.card.recommend.IRecommendPermanentManager
import com.hihonor.intelligent.contract.scene.ISceneClient
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.feature.card.presentation.manager.RecommendPermanentManager
import com.hihonor.intelligent.feature.secondfloor.presentation.nested.SecondFloorStateDispatcher
import com.hihonor.intelligent.feature.workspace.presentation.AccountDispatcher
import com.hihonor.intelligent.feature.workspace.presentation.ConfigurationDispatcher
import com.hihonor.intelligent.feature.workspace.presentation.HiBoardEventDispatcher
import org.kodein.di.instance
import org.kodein.di.bind
import org.kodein.di.bindSingleton
import org.kodein.di.singleton
import org.kodein.di.DI

object WorkSpaceModuleHolder {
    val module = DI.Module(name = "WorkSpacePresentationModule") {
        SectionReporter.reportSection("WorkSpacePresentationModule init")

        // This binding and the next are separate singletons, each holding what getInstance()
        // returns; they share one object only if getInstance returns the same instance.
        bind<IWorkSpaceManager>() with singleton { WorkSpaceManager.getInstance() }
        bind<ScrollLauncherCallback>() with singleton { WorkSpaceManager.getInstance() }
        bind<LifecycleOwner>(tag = "HiBoard") with singleton { HiBoardLifecycleOwner() }
        // Kodein matches on type and tag together, so a request for ISlideStateDispatcher with no
        // tag finds no binding here.
        bind<ISlideStateDispatcher>(tag = "HiBoard") with singleton {
            SlideStateDispatcher()
        }
        bind<ISlideStateDispatcher>(tag = "HiLibrary") with singleton {
            SlideStateDispatcher()
        }
        // The config property is read once, on first request, and that value is cached; later
        // changes to magicLibraryConfig are not seen through this binding.
        bindSingleton<MagicLibraryClient> {
            MagicLibraryInitializer.getInstance().magicLibraryConfig
        }
        bind<IJumpModeDispatcher>(tag = "HiBoard") with singleton {
            JumpModeDispatcher()
        }
        bind<IOpenStateDispatcher>(tag = "HiBoard") with singleton {
            OpenStateDispatcher()
        }
        bind<IKeyEventDispatcher>(tag = "HiBoard") with singleton {
            KeyEventDispatcher()
        }
        // Gives HiLibrary its own OpenStateDispatcher, separate from the HiBoard one above.
        bind<IOpenStateDispatcher>(tag = "HiLibrary") with singleton {
            OpenStateDispatcher()
        }
        // What the board (HiBoardWorkspace) and its second floor ask for by type: the workspace's own
        // event dispatchers, the scene floor manager as the scene client, and the recommended
        // permanent cards' manager.
        bind<IHiBoardEventDispatcher>() with singleton { HiBoardEventDispatcher() }
        bind<IConfigurationDispatcher>() with singleton { ConfigurationDispatcher() }
        // AccountDispatcher is used as an object value, so this binding and the next return it
        // whether asked for by class or by interface.
        bind<AccountDispatcher>() with singleton { AccountDispatcher }
        bind<IAccountDispatcher>() with singleton { AccountDispatcher }
        bind<ISecondFloorStateDispatcher>() with singleton { SecondFloorStateDispatcher() }
        // Resolves ISceneFloorManager from the same container at first request, so some imported
        // module must bind it, or retrieving ISceneClient fails.
        bind<ISceneClient>() with singleton { instance<ISceneFloorManager>() }
        bind<IRecommendPermanentManager>() with singleton { RecommendPermanentManager() }

        // Runs once all bindings are declared, before any singleton here is created.
        SectionReporter.clearSections()
    }
}

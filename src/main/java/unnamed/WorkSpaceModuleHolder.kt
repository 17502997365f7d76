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
import org.kodein.di.bind
import org.kodein.di.bindSingleton
import org.kodein.di.singleton
import org.kodein.di.DI

object WorkSpaceModuleHolder {
    /**
     * Kodein singleton lambdas run on first retrieval, not here, so the reported section covers only
     * registering the bindings, not building the instances.
     */
    val module = DI.Module(name = "WorkSpacePresentationModule") {
        SectionReporter.reportSection("WorkSpacePresentationModule init")

        // Both interfaces resolve through WorkSpaceManager.getInstance(), so callers of either get
        // whatever that call returns rather than a separately built object.
        bind<IWorkSpaceManager>() with singleton { WorkSpaceManager.getInstance() }
        bind<ScrollLauncherCallback>() with singleton { WorkSpaceManager.getInstance() }
        bind<LifecycleOwner>(tag = "HiBoard") with singleton { HiBoardLifecycleOwner() }
        // Each tag is a distinct binding, so "HiBoard" and "HiLibrary" each get their own dispatcher
        // instance.
        bind<ISlideStateDispatcher>(tag = "HiBoard") with singleton {
            SlideStateDispatcher()
        }
        bind<ISlideStateDispatcher>(tag = "HiLibrary") with singleton {
            SlideStateDispatcher()
        }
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
        bind<IOpenStateDispatcher>(tag = "HiLibrary") with singleton {
            OpenStateDispatcher()
        }

        SectionReporter.clearSections()
    }
}

/*
 * Keeps one process-wide set of app modules, created on first access to instance. The fields build
 * in declaration order; each module gets its dependencies from the resource component's inject
 * call before it is stored. hotFolderAdModule and recentUsedTimeModule take baseModule in their
 * constructors, so baseModule must stay declared above them.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeBaseAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.SuggestHosAdAppModule

class AppModuleManager2 private constructor() {

    companion object {
        val instance: AppModuleManager2
            get() = Holder.instance
    }

    /**
     * The JVM initializes Holder only when instance is first read, so the manager and all its
     * modules are built lazily, once, and under the class-init lock.
     */
    private object Holder {
        val instance = AppModuleManager2()
    }

    val baseModule = InitializeBaseAppModule()
    val hosAdModule =
        InitializeHosAdAppModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    /**
     * 注意，模块初始化顺序，有依赖关系
     */
    val hotFolderAdModule =
        InitializeHotFolderAdModule(baseModule).also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
            // checkBindModule runs only after inject has returned, so reordering these two calls
            // would run it before injection.
            it.checkBindModule()
        }
    val brainSuggestModule =
        BrainSuggestAppModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    val initializeModule =
        InitializeAppModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    val recentUsedTimeModule =
        RecentUsedTimeModule(baseModule).also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    val redDotModule =
        RedDotOrUnReadNumberModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    val restrictedModule =
        RestrictedAppModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

    val suggestHosAdModule =
        SuggestHosAdAppModule().also {
            AppResourceComponentHolder.getResourceComponent().inject(it)
        }

}

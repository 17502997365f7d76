/*
 * Defines a visitor with one visit overload for each of twenty module types. Kotlin picks the
 * overload from the argument's static type at the call site, so each module can pass itself and
 * reach its own handler.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.BrainSuggestAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHosAdAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.InitializeHotFolderAdModule
import com.hihonor.magiclibrary.appmanager.domain.module.RecentUsedTimeModule
import com.hihonor.magiclibrary.appmanager.domain.module.RedDotOrUnReadNumberModule
import com.hihonor.magiclibrary.appmanager.domain.module.RestrictedAppModule
import com.hihonor.magiclibrary.appmanager.domain.module.SuggestHosAdAppModule

/**
 * Adding a module type means adding an overload here, and every implementer must then provide it.
 */
interface ModuleVisitor {
    fun visit(module: AppIconUseCase)
    fun visit(module: HosAdUseCase)
    fun visit(module: AppIndustryPushDataExecutor)
    fun visit(module: RestrictedAppProvider)
    fun visit(module: RecentUsedTimeModule)
    fun visit(module: BrainSuggestAppModule)
    fun visit(module: RedDotOrUnReadNumberModule)
    fun visit(module: SuggestAppResourceUseCase)
    fun visit(module: SuggestHosAdUseCase)
    fun visit(module: SuggestHosAdAppModule)
    fun visit(module: InitializeAppModule)
    fun visit(module: HosHotAdUseCase)
    fun visit(module: InitializeHosAdAppModule)
    fun visit(module: HosBGroupAdUseCase)
    fun visit(module: RedDotRepositoryHolder)
    fun visit(module: FolderViewState)
    fun visit(module: RestrictedAppModule)
    fun visit(module: DownloadAppDelegate)
    fun visit(module: InitializeHotFolderAdModule)
    fun visit(module: InitializeAppResourceUseCase)
}

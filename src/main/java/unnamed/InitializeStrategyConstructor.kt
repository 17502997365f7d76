package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * What the folder-assembling strategy DealAppIFolderInfoStrategy is built from (written from its
 * builder InitializeAppResourceUseCase, which passes the installed-app repository, the red-dot
 * repository and the app-type use case, and from the strategy's reads).
 */
data class InitializeStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val appDataRepository: LocalAppResourceRepository,
    val redDotHelper: UnReadRedDotRepository,
    val appTypeUseCase: AppTypeUseCase,
) : StrategyConstructor

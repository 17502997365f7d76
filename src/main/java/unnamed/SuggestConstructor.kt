package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * What the suggest folder's business strategies (BaseSuggestBusinessStrategy) are built from:
 * the modules' total result, whose module list they read, and the business icons' cache.
 */
interface SuggestConstructor : StrategyConstructor {
    val businessAppIconRepository: BitmapLoader

    val moduleManager: TotalModuleResult
        get() = totalModuleResult
}

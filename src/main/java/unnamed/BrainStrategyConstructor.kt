package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/**
 * What the suggest folder's brain-app strategy is built from: the modules' total result and the
 * source that started the load.
 */
data class BrainStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val tag: SourceTag
) : StrategyConstructor

/*
 * Pairs a TotalModuleResult with a SourceTag in a value-equal data class.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

data class RecentAddStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val tag: SourceTag
) : StrategyConstructor, TextProvider2

/*
 * Supplies a TotalModuleResult and a bitmap loader as an open StrategyConstructor.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

open class BusinessCardSource(
    override val totalModuleResult: TotalModuleResult,
    open val businessAppIconRepository: BitmapLoader
) : StrategyConstructor

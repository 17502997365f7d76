/*
 * Data class that hands its module result and icon loader straight to BusinessCardSource.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

data class BusinessAppStrategyBConstructor(
    override val totalModuleResult: TotalModuleResult,
    override val businessAppIconRepository: BitmapLoader,
) : BusinessCardSource(totalModuleResult, businessAppIconRepository)

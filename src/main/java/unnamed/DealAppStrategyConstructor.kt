/*
 * Bundles a module result with the repositories and use case a strategy needs, exposing the result
 * through TextProvider2's property.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

data class DealAppStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val localAppResourceRepository: LocalAppResourceRepository,
    val unReadNumberRedDotRepository: UnReadRedDotRepository,
    val appTypeUseCase: AppTypeUseCase
) : TextProvider2

/*
 * Strategy input that carries the total module result, a source tag and the uninstalled app list.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

data class UnInstallOrDownloadAppStrategyConstructor(override val totalModuleResult: TotalModuleResult, val tag: SourceTag, val unInstallAppList: List<AppResource2>) : StrategyConstructor

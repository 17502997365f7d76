package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/** What an app strategy chain is built from: the modules' total result it sorts or filters. */
interface StrategyConstructor {
    val totalModuleResult: TotalModuleResult
}

package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult

/** What an app strategy chain is built from: the modules' total result it sorts or filters, and its router (text). */
interface StrategyConstructor : TextProvider2 {
    val totalModuleResult: TotalModuleResult
}

package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 应用排序构造器
 */
data class AppSortStrategyConstructor(
    override val totalModuleResult: TotalModuleResult,
    val mSessionComparator: SessionComparator,
    val folderOrderCache: CopyOnWriteArrayList<Int>
) : StrategyConstructor

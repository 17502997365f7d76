package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the hot-folder strategy is built from (written from its builders, InitializeAppResourceUseCase
 * and InitializeHotFolderAdModule, and BusinessFolderStrategy's reads): the modules' total result,
 * the business icon cache, and the folder ids in their order, which the strategy fills in place.
 */
data class BusinessFolderStrategyContext(
    override val totalModuleResult: TotalModuleResult,
    val bitmapCache: BitmapLoader,
    val allFolderIds: CopyOnWriteArrayList<Int>,
) : StrategyConstructor

/*
 * Holds the inputs of a folder sort strategy and gives it value semantics. Equality, hashing and
 * the string form all use the same five constructor properties in declaration order.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.domain.module.result.TotalModuleResult
import java.util.concurrent.CopyOnWriteArrayList

internal class FolderSortStrategy2(
    override val totalModuleResult: TotalModuleResult,
    val libraryGeneralConfigRepository: CardStateSource,
    val invokeFrom: String,
    val folderOrderCache: CopyOnWriteArrayList<Int>,
    val recentUsedRefreshLastDate: String,
) : StrategyConstructor {
    /**
     * Log output is labelled "FolderSortStrategyConstructor(", so logs show that name rather than
     * the class name.
     */
    override fun toString(): String = buildString {
        append("FolderSortStrategyConstructor(")
        append("totalModuleResult=")
        append(totalModuleResult)
        append(", libraryGeneralConfigRepository=")
        append(libraryGeneralConfigRepository)
        append(", invokeFrom=")
        append(invokeFrom)
        append(", folderOrderCache=")
        append(folderOrderCache)
        append(", recentUsedRefreshLastDate=")
        append(recentUsedRefreshLastDate)
        append(')')
    }

    /**
     * Combines the field hashes with the 31 multiplier. Because equals compares the same fields,
     * equal instances hash equally.
     */
    override fun hashCode(): Int {
        var result = totalModuleResult.hashCode()
        result = result * 31 + libraryGeneralConfigRepository.hashCode()
        result = result * 31 + invokeFrom.hashCode()
        // A list hash depends on its current contents, so adding to folderOrderCache changes this
        // hash while the object sits in a hash-based collection.
        result = result * 31 + folderOrderCache.hashCode()
        result = result * 31 + recentUsedRefreshLastDate.hashCode()
        return result
    }

    /**
     * Identity is checked first, then type, then the fields one by one, and the first mismatch
     * returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderSortStrategy2) return false

        if (totalModuleResult != other.totalModuleResult) return false
        if (libraryGeneralConfigRepository != other.libraryGeneralConfigRepository) return false
        if (invokeFrom != other.invokeFrom) return false
        if (folderOrderCache != other.folderOrderCache) return false
        if (recentUsedRefreshLastDate != other.recentUsedRefreshLastDate) return false

        return true
    }

}

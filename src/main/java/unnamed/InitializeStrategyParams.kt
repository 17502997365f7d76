/*
 * Bundles one strategy run's flags with three folder collections; each instance gets fresh empty
 * collections by default, but copy() shares them with the original.
 */
package unnamed

import java.util.concurrent.CopyOnWriteArrayList

data class InitializeStrategyParams(
    val dealId: Long,
    val isSlideIn: Boolean,
    val isColdStart: Boolean,
    val isSmartFolderSort: Boolean,
    val folderAppRelationMap: MutableMap<Int, FolderAppsCategory> = LinkedHashMap(),
    val foldersMap: CopyOnWriteArrayList<FolderAppsCategory> = CopyOnWriteArrayList(),
    val folderAppsCategoryList: MutableList<FolderAppsCategory> = ArrayList()
)

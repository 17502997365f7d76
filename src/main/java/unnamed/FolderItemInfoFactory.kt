/*
 * Builds a SuggestFolderItem from a CardShelfState, choosing the layout from the state's count and
 * enabled flag. createFolderInfo routes a count of 100 to the suggest-folder builder and every
 * other count to the normal builder. Both builders pass cards through copy() into a new
 * CopyOnWriteArrayList, and the normal builder records a show time in LaunchTimingStats before
 * building an item.
 */
package unnamed

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

object FolderItemInfoFactory {
    /**
     * create Folder View Info
     */
    fun createFolderInfo(folderApp: CardShelfState): SuggestFolderItem? {
        // The shelf's count serves both as the routing key and as the index stored in the item.
        val index = folderApp.count
        Logger.d("MODULE_HOME_TAG", "FolderItemInfoFactory createFolderInfo=$index")
        return when (index) {
            // 100 selects the suggest folder
            100 -> createSuggestFolderInfo(index, folderApp)
            else ->createNormalFolderInfo(index, folderApp)
        }
    }

    /**
     * create Normal Folder Info
     */
    private fun createNormalFolderInfo(index: Int, folderApp: CardShelfState): SuggestFolderItem? {
        val appList = folderApp.cards

        val title = folderApp.title
        // Branch order matters: an enabled state yields an empty preview item even when it has
        // cards, and null comes only from a disabled state with no cards.
        return when {
            folderApp.isEnabled -> {
                // Create preview folder
                Logger.d("MODULE_HOME_TAG", "FolderItemInfoFactory createNormalFolderInfo preview")
                // Records the preview's show time as a millisecond timestamp string.
                LaunchTimingStats.setShowDefaultTime(System.currentTimeMillis().toString())
                SuggestFolderItem(
                    layoutId = R.layout.magic_library_folder_preview_item_layout,
                    title = title,
                    index = index,
                    appList = CopyOnWriteArrayList()
                )
            }

            appList.isEmpty() -> {
                // If there are no apps in the folder, there is no folder info
                null
            }

            else -> {
                LaunchTimingStats.setShowDefaultTime(System.currentTimeMillis().toString())
                val recommendApp = appList.map { it.copy() }.toList()

                Logger.d(
                    "MODULE_HOME_TAG",
                    "FolderItemInfoFactory createNormalFolderInfo normal folder=${folderApp.title}"
                )
                SuggestFolderItem(
                    layoutId = R.layout.magic_library_folder_item_layout,
                    title = title,
                    index = index,
                    appList = CopyOnWriteArrayList(recommendApp)
                )
            }
        }
    }

    /**
     * create Suggest Folder Info
     */
    private fun createSuggestFolderInfo(
        index: Int,
        folderApp: CardShelfState
    ): SuggestFolderItem {
        Logger.d("MODULE_HOME_TAG", "FolderItemInfoFactory createSuggestFolderInfo normal")
        val appList = folderApp.cards
        val title = folderApp.title
        // Unlike the normal path, an empty card list still yields an item here, so this builder
        // never returns null.
        val recommendApp = appList.map { it.copy() }

        return SuggestFolderItem(
            layoutId = R.layout.magic_library_layout_folder_suggest,
            title = title,
            index = index,
            appList = CopyOnWriteArrayList(recommendApp)
        )
    }
}

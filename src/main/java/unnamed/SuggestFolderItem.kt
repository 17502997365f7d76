package unnamed

import androidx.annotation.LayoutRes
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A folder of the magic library's home list (FolderItemInfoFactory builds it from a CardShelfState):
 * the layout it shows with, its title, its folder index (CardShelfState.count: 100 is the suggest
 * folder, 201 the hot folder) and the apps it holds.
 */
data class SuggestFolderItem(
    @LayoutRes val layoutId: Int,
    val title: String,
    val index: Int,
    val appList: CopyOnWriteArrayList<AppResource2>
) {
    val folderId: Int
        get() = index

    val folderName: String
        get() = title

    val layoutType: Int
        get() = layoutId

    val isSuggestFolder: Boolean
        get() = index == SUGGEST_FOLDER_ID

    val isHotFolder: Boolean
        get() = index == HOT_FOLDER_ID

    /** A folder counts as loaded once it holds apps. */
    fun isValidAppData(): Boolean = appList.isNotEmpty()

    companion object {
        const val SUGGEST_FOLDER_ID = 100
        const val HOT_FOLDER_ID = 201
    }
}

package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * One update of a home-list folder (written from its callers, the folder holders and containers):
 * where it came from, the folder's name and id, its apps, and the holder that shows the folder.
 */
data class ItemExposeInfo(
    val from: String,
    val folderName: String,
    val folderId: Int,
    val appList: MutableList<AppResource2>,
    val viewHolder: RecyclerView.ViewHolder,
) : GenericMarker<AppResource2>

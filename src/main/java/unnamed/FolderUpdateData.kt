/*
 * Carries a folder's new app list together with the view holder that shows it, the folder's name
 * and id, and where the update came from. Equality and hashing cover all five fields, including
 * viewHolder, so equal updates also give equal hashes.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class FolderUpdateData(
    val from: String,
    val folderName: String,
    val folderId: Int,
    val newViewList: List<AppInfo2>,
    val viewHolder: RecyclerView.ViewHolder,
) : Exposable<List<AppInfo2>> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderUpdateData) return false

        if (from != other.from) return false
        if (folderName != other.folderName) return false
        if (folderId != other.folderId) return false
        if (newViewList != other.newViewList) return false
        if (viewHolder != other.viewHolder) return false

        return true
    }

    override fun hashCode(): Int {
        // This folds the same fields that equals compares, multiplying by 31 at each step.
        var result = from.hashCode()
        result = 31 * result + folderName.hashCode()
        result = 31 * result + folderId.hashCode()
        result = 31 * result + newViewList.hashCode()
        result = 31 * result + viewHolder.hashCode()
        return result
    }

    override fun toString(): String {
        return "FolderUpdateData(from=$from, folderName=$folderName, folderId=$folderId, newViewList=$newViewList, viewHolder=$viewHolder)"
    }
}

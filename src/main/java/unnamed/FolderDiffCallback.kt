/*
 * Tells DiffUtil how to match SuggestFolderItem rows: the same folder id and layout id mean the
 * same row, and data equality decides whether its contents changed. An unchanged item whose name
 * matches the first pending card records its loaded time in LaunchTimingStats.
 */
package unnamed

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.servicecore.utils.Logger

class FolderDiffCallback : DiffUtil.ItemCallback<SuggestFolderItem>() {

    companion object {
        private const val TAG = "MagicLibFolderDiffCallback"
    }

    override fun areItemsTheSame(oldItem: SuggestFolderItem, newItem: SuggestFolderItem): Boolean {
        // Both ids must match, so an item whose layout id changes counts as a removal plus an
        // insertion, not as an update.
        return oldItem.folderId == newItem.folderId && oldItem.layoutId == newItem.layoutId
    }

    /**
     * Contents compare with ==, so SuggestFolderItem equality decides whether the row rebinds.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: SuggestFolderItem, newItem: SuggestFolderItem): Boolean {
        val folder = oldItem.folderName
        val isSame = oldItem == newItem
        if (isSame && newItem.folderName == LaunchTimingStats.pendingCards.first) {
            LaunchTimingStats.setLoadedTime(System.currentTimeMillis().toString())
        }
        if (!isSame) {
            Logger.d("MODULE_HOME_TAG", "$TAG areContentsTheSame with folder=$folder false")
        }
        return isSame
    }
}

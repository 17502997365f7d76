package unnamed

import android.annotation.SuppressLint

import androidx.recyclerview.widget.DiffUtil

import com.hihonor.servicecore.utils.Logger

class FolderDiffCallback : DiffUtil.ItemCallback<FolderItem2>() {

    companion object {
        private const val TAG = "MagicLibFolderDiffCallback"
    }

    /**
     * The same folder with a different type counts as a different item.
     */
    override fun areItemsTheSame(oldItem: FolderItem2, newItem: FolderItem2): Boolean {
        return oldItem.folder == newItem.folder && oldItem.type == newItem.type
    }

    /**
     * Contents compare with ==, so FolderItem2 equality decides whether the row rebinds.
     */
    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: FolderItem2, newItem: FolderItem2): Boolean {
        val folder = oldItem.folder
        val isSame = oldItem == newItem
        // Each unchanged item matching the pending folder overwrites loadedTime with the current
        // epoch milliseconds as text.
        if (isSame && newItem.folder == LaunchTimingStats.pendingCards.folder) {
            LaunchTimingStats.setLoadedTime(System.currentTimeMillis().toString())
        }
        if (!isSame) {
            Logger.d("MODULE_HOME_TAG", "$TAG areContentsTheSame with folder=$folder false")
        }
        return isSame
    }
}

/*
 * Folder-layout ExternalLiveData whose observer active level is always RESUMED.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

/**
 * 文件夹状态
 */
class StatusLiveData : ExternalLiveData<FolderLayoutSource>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.RESUMED
    }
}

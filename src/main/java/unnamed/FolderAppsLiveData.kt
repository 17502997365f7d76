/*
 * Card-list ExternalLiveData whose observer active level is always RESUMED.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

/**
 * 文件夹卡片信息
 */
class FolderAppsLiveData : ExternalLiveData<List<AppResource2>>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.RESUMED
    }
}

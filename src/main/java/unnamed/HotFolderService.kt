/*
 * Suspending fetch of hot-folder data for a named space that returns a nullable pair, plus
 * operations to set a listener and remove entries.
 */
package unnamed

interface HotFolderService {
    suspend fun getHotFolderData(hotSpace: String, timeout: Int?, isInitData: Boolean, defaultFileExistPolicy: SceneVisibilityPolicy): Pair2<Int, FolderAppsCategory>?

    fun setHotFolderAdResourceListener(callback: StringCallback3?)

    fun removeHotFolderAd(hotSpaceName: String, isRemoveAll: Boolean): Boolean

    fun removeHotFolder()
}

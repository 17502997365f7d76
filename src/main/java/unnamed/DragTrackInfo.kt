/*
 * Carries a folder's id, name and position plus an app's position, and serves them through
 * ItemData getters that map fields by order, not by name: position is the app count, spanX the
 * folder position, spanY the app position, status the folder id.
 */
package unnamed

data class DragTrackInfo(
    /**文件夹的id */
    val folderId: Int,
    /**文件夹名称 */
    val folderName: String,
    /**文件夹在第几个位置 */
    val folderPosition: Int,
    /**文件夹有多少个APP */
    val folderAppCount: Int,
    /**APP的位置 */
    val appPosition: Int,
    val tpId: String
) : ItemData {

    override fun getPosition(): Int {
        return folderAppCount;
    }

    override fun getLabel(): String {
        return folderName;
    }

    /**
     * The icon URL slot carries tpId unchanged.
     */
    override fun getIconUrl(): String {
        return tpId;
    }

    override fun getSpanX(): Int {
        return folderPosition;
    }

    override fun getSpanY(): Int {
        return appPosition;
    }

    override fun getStatus(): Int {
        return folderId;
    }

}

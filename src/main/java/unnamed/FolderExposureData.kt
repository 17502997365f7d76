package unnamed

/**
 * A folder view whose exposure is tracked: the folder it shows, its place, and the exposure that
 * has been measured for it so far.
 */
interface FolderExposureData {
    var exposurePercent: Int
    var exposureStartTime: Long
    var exposureTime: Long
    var position: Int
    var folderName: String?
    var folderId: Int?
    var folderUnique: String?
    var data: List<Any>

    /** Whether [folderData] shows the same folder, so an exposure in progress carries on. */
    fun isSameFolder(folderData: FolderExposureData): Boolean

    /** The key that the folder's exposure is recorded under. */
    fun getFolderKey(): String = "${folderId}_${folderUnique ?: folderName}"

    /** The folder's exposure as the trackers log it. */
    val logContent: String
        get() = "${getFolderKey()}_position=${position}_ratio=${exposurePercent}_time=$exposureTime"
}

package unnamed

/**
 * An app view in a folder whose exposure is tracked: the app it shows, its place in the folder,
 * and the exposure that has been measured for it so far.
 */
interface ExposureData2 {
    var exposureStartTime: Long
    var exposureTime: Long
    var exposurePercent: Int
    var direction: Int?
    var appResource: Any?
    var appName: String?
    var position: Int?
    var folderName: String?
    var folderId: Int?
    var folderPosition: Int?
    var folderAppCount: Int
    var isUpdateApp: Boolean

    /** The app resource that was last shown, which a refreshed view compares against. */
    fun getLastAppResourceInfo(): Any?

    /** Whether [viewData] shows the same app, so an exposure in progress carries on. */
    fun isSameApp(viewData: ExposureData2): Boolean

    /** The key that the folder's exposure logs name this view by: its folder, place and app. */
    fun getExposureKey(): String = "${folderName}_${position}_$appName"
}

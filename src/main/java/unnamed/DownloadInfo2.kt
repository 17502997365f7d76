package unnamed

/**
 * A task of the file download library: what to fetch (url, headers, params), where to put it
 * (directory and file name), how far it got, and when. The store keeps it in `downloadinfo`
 * (DownloadInfoDao2). The library's parts name one field in more than one way (the task's id is
 * the manager's key and the store's taskId; the tag is the store's userId; the current length is
 * the downloaded bytes and the store's downloadSize; the total length is the total bytes and the
 * store's fileSize; the directory is the path and the store's filePath; the finish and update times
 * are the store's complete and modify times): each name reads and writes the one field.
 */
class DownloadInfo2 {
    var params: Map<String, String>? = null
    var headers: Map<String, String>? = null
    var userId: String? = null
    var taskId: String? = null
    var url: String? = null
    var filePath: String? = null
    var fileName: String? = null
    var fileSize: Long = 0
    var downloadSize: Long = 0
    var useWifiOnly: Boolean = false
    var createTime: Long = 0
    var modifyTime: Long = 0
    var completeTime: Long = 0
    var resumable: Boolean = false
    var isDownloading: Boolean = false

    var tag: String?
        get() = userId
        set(value) { userId = value }

    var key: String?
        get() = taskId
        set(value) { taskId = value }

    var id: String?
        get() = taskId
        set(value) { taskId = value }

    var currentLength: Long
        get() = downloadSize
        set(value) { downloadSize = value }

    var downloadedBytes: Long
        get() = downloadSize
        set(value) { downloadSize = value }

    var totalLength: Long
        get() = fileSize
        set(value) { fileSize = value }

    var totalBytes: Long
        get() = fileSize
        set(value) { fileSize = value }

    var fileDir: String?
        get() = filePath
        set(value) { filePath = value }

    var path: String?
        get() = filePath
        set(value) { filePath = value }

    var finishTime: Long
        get() = completeTime
        set(value) { completeTime = value }

    var updateTime: Long
        get() = modifyTime
        set(value) { modifyTime = value }

    val isWifiOnly: Boolean
        get() = useWifiOnly

    /** Every byte of a known length is in. */
    val isDownloaded: Boolean
        get() = fileSize > 0 && downloadSize >= fileSize
}

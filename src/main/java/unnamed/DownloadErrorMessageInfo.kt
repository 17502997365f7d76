package unnamed

/**
 * 下载错误的信息
 */
data class DownloadErrorMessageInfo(
    val errorCode: Int? = -1, val errorMsg: String? = ""
)

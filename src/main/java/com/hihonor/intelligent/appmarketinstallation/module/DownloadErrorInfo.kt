package com.hihonor.intelligent.appmarketinstallation.module

/**
 * The app market's download error: its code and message, carried in [AppInfoState].
 */
data class DownloadErrorInfo(
    val errorCode: Int? = null,
    val errorMsg: String? = null
)

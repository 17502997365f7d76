/*
 * Carries a package's numeric state, current and total sizes and optional download error, with a
 * Moshi-generated JSON adapter.
 */
package com.hihonor.intelligent.appmarketinstallation.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppInfoState(
    val state: Int = -1,
    val pkgName: String? = null,
    val currSize: Long? = null,
    val totalSize: Long? = null,
    val downloadErrorMessageInfo: DownloadErrorInfo? = null
)

/*
 * Moshi reads and writes this class under snake_case JSON keys through FolderParamsJsonAdapter,
 * and every one of its three fields is required and non-null.
 */
package com.hihonor.magiclibrary.home.presentation.utils

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderParams(
    @Json(name = "folder_id") val folderId: Int,
    @Json(name = "folder_name") val folderName: String,
    @Json(name = "folder_position") val folderPosition: Int
)

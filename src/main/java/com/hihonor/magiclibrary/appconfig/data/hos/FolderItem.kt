/*
 * Models one JSON folder entry, mapping keys "folder" and "position" onto nullable fields, so
 * absent keys become null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderItem(
    /**
     * folder名称。
     */
    @Json(name = "folder")
    val folderInfo: String?,
    /**
     * 表示该目录在目录列表中的排序位置。
     */
    @Json(name = "position")
    val folderPosition: Int?
)

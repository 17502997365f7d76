/*
 * Wraps the list stored under the JSON key resourceLibFolderPositionConfig as folderItem, which
 * may be null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data
class ResourceLibFolderPositionConfig(
    @Json(name = "resourceLibFolderPositionConfig")
    val folderItem: List<FolderItem>?,
)

/*
 * Pairs a nullable integer folder id with a nullable folder name, both read from same-named JSON
 * keys.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Folder(
    @Json(name = "folderId")
    val folderId : Int?,
    @Json(name = "folderName")
    val folderName : String?
)

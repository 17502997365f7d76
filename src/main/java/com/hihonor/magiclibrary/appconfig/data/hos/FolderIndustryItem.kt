/*
 * Links a folder id to a list of industry ids; the list's JSON key is capitalized as
 * "IndustryIds".
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderIndustryItem(
    @Json(name = "folderId")
    val folderId: String?,
    @Json(name = "IndustryIds")
    val industryIds: List<String>?,
)

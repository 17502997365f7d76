/*
 * Describes one folder by its id and its ad position strings, both null when absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosAppBGroupFoldersConfig(
    @Json(name = "folderId")
    val folderId: String? = null,
    @Json(name = "adPositions")
    val adPositions: List<String>? = null
)

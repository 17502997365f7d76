/*
 * Holds a preset space code and its list of PresentSpaceConfig entries; both default to null when
 * absent.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data
class PresetSpaceInfo(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<PresentSpaceConfig>? = null,
)

/*
 * Moshi-annotated transfer object for a preset space payload; both keys may be absent and then
 * default to null.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<ConfigListJson>? = null
)

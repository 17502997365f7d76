/*
 * JSON form of a preset space list; both fields default to null, so either key may be absent.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<ConfigListJson>? = null
)

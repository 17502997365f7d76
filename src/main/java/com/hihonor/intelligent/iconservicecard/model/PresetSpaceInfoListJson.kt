/*
 * Non-data class holding a nullable space code and a nullable ConfigListJson list, both defaulting
 * to null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PresetSpaceInfoListJson
/**
 * 构造
 */(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<ConfigListJson>? = null
)

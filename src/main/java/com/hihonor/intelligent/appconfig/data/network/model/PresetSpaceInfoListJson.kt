/*
 * Pairs a preset space code with its list of ConfigListJson entries; both are nullable and null
 * when absent from the JSON.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name = "configs")
    val configs: List<ConfigListJson>? = null
)

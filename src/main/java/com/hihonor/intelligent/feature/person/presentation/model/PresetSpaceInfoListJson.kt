/*
 * Holds an optional preset space code and an optional list of ConfigListJson entries, both null
 * when absent.
 */
package com.hihonor.intelligent.feature.person.presentation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetSpaceInfoListJson(
    @Json(name="presetSpaceCode")
    val presetSpaceCode: String? = null,
    @Json(name="configs")
    val configs: List<ConfigListJson>? = null
)

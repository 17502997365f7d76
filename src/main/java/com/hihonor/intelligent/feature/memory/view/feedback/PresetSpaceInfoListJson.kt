/*
 * Holds a preset space code and its list of config entries; both are null when absent from the
 * JSON.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    public val presetSpaceCode: String? = null,
    @Json(name = "configs")
    public val configs: List<ConfigListJson>? = null
)

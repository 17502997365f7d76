/*
 * Holds a preset space code and its list of config entries, and both default to null when absent.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PresetSpaceInfoListJson(
    @Json(name = "presetSpaceCode")
    public val presetSpaceCode: String? = null,
    @Json(name = "configs")
    public val configs: List<ConfigListJson>? = null,
)

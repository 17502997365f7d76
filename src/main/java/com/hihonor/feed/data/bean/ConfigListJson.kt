/*
 * Holds three optional strings from a JSON config entry, each defaulting to null, matched by
 * ConfigListJsonJsonAdapter.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigListJson(
    @field:Json(name = "configType") val configType: String? = null,
    @field:Json(name = "configTarget") val configTarget: String? = null,
    @field:Json(name = "configMeta") val configMeta: String? = null
)

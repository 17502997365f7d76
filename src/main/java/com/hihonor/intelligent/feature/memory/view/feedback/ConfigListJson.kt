/*
 * Holds one config entry parsed by Moshi, all three string fields nullable and defaulting to null
 * when absent.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigListJson(
    @Json(name = "configType")
    val configType: String? = null,
    @Json(name = "configTarget")
    val configTarget: String? = null,
    @Json(name = "configMeta")
    val configMeta: String? = null,
)

/*
 * Holds one nullable string read from the JSON key value, which defaults to null when the key is
 * absent.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetConfigMetaJson(
    @Json(name = "value")
    val value: String? = null
)

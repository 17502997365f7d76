/*
 * Wraps one optional string from the JSON key "value", defaulting to null when absent.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetConfigMetaJson(
    @Json(name = "value")
        val value: String? = null
)

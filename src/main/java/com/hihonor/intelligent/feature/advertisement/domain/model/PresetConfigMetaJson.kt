package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

/**
 * value defaults to null, so a missing key also yields null.
 */
@JsonClass(generateAdapter = true)
data class PresetConfigMetaJson(
    @Json(name = "value")
        val value: String? = null
)

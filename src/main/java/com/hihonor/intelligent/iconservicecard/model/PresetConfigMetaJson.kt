/*
 * Data class with one nullable string, read from the key value, which defaults to null when
 * absent.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresetConfigMetaJson
/**
 * 构造
 * @property [value] properties的value
 */(
    @Json(name = "value") // properties的value
    val value: String? = null
)

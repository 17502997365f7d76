/*
 * Holds three optional configuration strings that each default to null, so any subset of the keys
 * may be absent from the JSON.
 */
package com.hihonor.intelligent.iconservicecard.model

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

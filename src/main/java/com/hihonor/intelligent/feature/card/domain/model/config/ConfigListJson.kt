/*
 * Moshi-serialized config entry of three optional strings, each defaulting to null and bound to
 * the same-named JSON key.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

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

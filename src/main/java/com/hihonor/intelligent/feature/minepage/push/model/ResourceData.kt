/*
 * Moshi model for a JSON object holding nullable string fields type and value.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceData(
    @Json(name = "type")
    val type: String?,
    @Json(name = "value")
    val value: String?
)

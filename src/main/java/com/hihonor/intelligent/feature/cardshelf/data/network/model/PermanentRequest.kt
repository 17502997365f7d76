/*
 * Serializes a single required count under the JSON key count; it has no default.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentRequest(
    @Json(name = "count") val count: Int
)

/*
 * Wraps an optional material object for JSON binding; an absent material key leaves it null.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AgCardAdInfoJson(
    @Json(name = "material") val material: AgCardMaterialAppJson? = null
)

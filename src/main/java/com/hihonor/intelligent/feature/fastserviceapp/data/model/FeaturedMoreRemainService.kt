/*
 * Holds one remaining-service entry: an optional algorithm id, algorithm trace id and service id,
 * each read from a JSON key of the same name.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedMoreRemainService(
    @Json(name = "algoId")
    val algoId: String?,
    @Json(name = "algoTraceId")
    val algoTraceId: String?,
    @Json(name = "serviceId")
    val serviceId: String?
)

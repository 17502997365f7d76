/*
 * Carries the ad identifiers adId, adRequestId, impId, adp and adUnitId as optional strings that
 * default to null, mapped by Moshi to JSON keys of the same names.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseBaseAdInfoJson(
    @Json(name = "adId") val adId: String? = null,
    @Json(name = "adRequestId") val adRequestId: String? = null,
    @Json(name = "impId") val impId: String? = null,
    @Json(name = "adp") val adp: String? = null,
    @Json(name = "adUnitId") val adUnitId: String? = null
)

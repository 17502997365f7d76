/*
 * Holds five optional string properties, each mapped to the JSON key of the same name and
 * defaulting to null when that key is missing.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseBaseAdInfo(

    @Json(name = "adId")
    val adId: String? = null,

    @Json(name = "adRequestId")
    val adRequestId: String? = null,

    @Json(name = "impId")
    val impId: String? = null,

    @Json(name = "adp")
    val adp: String? = null,

    @Json(name = "adUnitId")
    val adUnitId: String? = null,
)

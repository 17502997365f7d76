/*
 * Holds five optional ad strings, each defaulting to null and bound to the same-named JSON key,
 * with a Moshi-generated adapter requested.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseBaseAdInfoJson(
    @field:Json(name = "adId")
    val adId: String? = null,
    @field:Json(name = "adRequestId")
    val adRequestId: String? = null,
    @field:Json(name = "impId")
    val impId: String? = null,
    @field:Json(name = "adp")
    val adp: String? = null,
    @field:Json(name = "adUnitId")
    val adUnitId: String? = null
)

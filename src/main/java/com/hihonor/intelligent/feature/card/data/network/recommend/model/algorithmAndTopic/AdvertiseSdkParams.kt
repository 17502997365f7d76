/*
 * Holds four optional string settings read from JSON under the keys appId, type, key and path,
 * each defaulting to null.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseSdkParams(
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "key")
    val key: String? = null,
    @Json(name = "path")
    val path: String? = null,
)

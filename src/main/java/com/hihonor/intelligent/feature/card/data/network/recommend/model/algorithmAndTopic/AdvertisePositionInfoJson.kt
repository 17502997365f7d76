package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * json解析类
 *
 * <p> AdvertisePositionInfoJson. </p>
 */
@JsonClass(generateAdapter = true)
data class AdvertisePositionInfoJson(
    @Json(name = "expectIndex")
    val expectIndex: Int? = null,
    @Json(name = "indexWeight")
    val indexWeight: Int? = null,
    @Json(name = "sortingIndex")
    val sortingIndex: Int? = null,
    @Json(name = "positionGroup")
    val positionGroup: String? = null
)

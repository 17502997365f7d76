/*
 * Records a stay event. eventTime and stayTime are required, while fromInfoId and percent may be
 * null or absent.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class StayActionJson(
    @Json(name = "fromInfoId") val fromInfoId: InfoIdJson?,
    @Json(name = "eventTime") val eventTime: Long,
    @Json(name = "stayTime") val stayTime: Long,
    @Json(name = "percent") val percent: Int?,
)

package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 监测地址
 */
@JsonClass(generateAdapter = true)
data class TrackList(
    @Json(name = "eventType")
    val eventType: String? = null, //监测地址事件
    @Json(name = "trackUrl")
    val trackUrl: String? = null, //监测地址
    @Json(name = "protocol")
    val protocol: String? = null,
    @Json(name = "trackType")
    val trackType: String? =
        null //标示监测地址用哪种监测方式
):Serializable

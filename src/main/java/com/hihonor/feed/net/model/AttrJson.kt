package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 内容标签
 */
@JsonClass(generateAdapter = true)
data class AttrJson(
    @Json(name = "readCount") val readCount: String?,
    @Json(name = "videoWatchCount") val videoWatchCount: String?,
    @Json(name = "tag") val tag: String?,
    @Json(name = "source") val source: String?,
    @Json(name = "label") val label: String?,
    @Json(name = "tip") val tip: String?,
    @Json(name = "diggCount") var diggCount: String?,
    @Json(name = "shareCount") var shareCount: String?,
    @Json(name = "videoDuration") val videoDuration: String?,
    var isLike: Boolean = false
): Serializable

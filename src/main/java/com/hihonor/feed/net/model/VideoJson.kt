/*
 * Holds a video payload's count, status, duration text and per-bitrate entries, all nullable, so
 * any key absent from the JSON stays null after Moshi's generated adapter reads it.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class VideoJson(
        /**
         * 数量
         */
        @Json(name = "total")
        val total: Int?,

        /**
         * 状态
         */
        @Json(name = "status")
        val status: Int?,

        /**
         * 总时长
         */
        @Json(name = "videoDuration")
        val videoDuration: String?,

        /**
         * 码率列表
         */
        @Json(name = "videoList")
        val videoList: List<VideoListJson>?
)

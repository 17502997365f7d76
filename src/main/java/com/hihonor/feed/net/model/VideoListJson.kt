package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 码率 json
 */
@JsonClass(generateAdapter = true)
data class VideoListJson(
    /**
     * 分辨率
     */
    @Json(name = "definition")
    val definition: String?,

    /**
     * 视频类型
     */
    @Json(name = "vtype")
    val vtype: String?,

    /**
     * 视频码率
     */
    @Json(name = "bitrate")
    val bitrate: String?,

    /**
     * 视频高度
     */
    @Json(name = "vheight")
    val vheight: Int?,

    /**
     * 视频宽度
     */
    @Json(name = "vwidth")
    val vwidth: Int?,

    /**
     * 视频大小
     */
    @Json(name = "size")
    val size: String?,

    /**
     * 主视频播放地址
     */
    @Json(name = "mainUrl")
    val mainUrl: String?,

    /**
     * 备视频播放地址
     */
    @Json(name = "backupUrl")
    val backupUrl: String?,

    /**
     * 编码类型
     */
    @Json(name = "codecType")
    val codecType: String?,

    /**
     * url的过期时长
     */
    @Json(name = "urlExpire")
    val urlExpire: String?
) : Serializable

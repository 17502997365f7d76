package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 返回体body
 *
 */
@JsonClass(generateAdapter = true)
data class ContentJson(
    /**
     * 信息流内容页页面地址
     */
    @Json(name = "contentUrl") val contentUrl: String?,
    @Json(name = "coverImage") val coverImage: CoverImageJson?,
    @Json(name = "attr") val attr: AttrJson?,
    @Json(name = "videoId") val videoId: String?,
    @Json(name = "videoDuration") val videoDuration: String?,
    @Json(name = "videoList") var videoList: List<VideoListJson>?,
    /**
     * 栏目列表
     */
    @Json(name = "columnList") var columnList: List<ColumnDetailsJson>? = null,
    /**
     * 封面
     */
    @Json(name = "coverUrl") val coverUrl: String?,
    /**
     * 卡片简介
     */
    @Json(name = "brief") val brief: String?,
    @Json(name = "keywords") val keywords: String?,
    @Json(name = "bookId") val bookId: Long?,
    @Json(name = "chapterId") val chapterId: String?,
    @Json(name = "order") val order: Int?,
    /**
     * 章节数量
     */
    @Json(name = "chapterCount") val chapterCount: Int?,
    /**
     * 阅读量
     */
    @Json(name = "readCount") val readCount: Int?,
    /**
     * 更新状态
     */
    @Json(name = "updateStatus") val updateStatus: Int?,
    @Json(name = "startChargeChapterId") val startChargeChapterId: String?,
    @Json(name = "gender") val gender: String?,
): Serializable {
    /**
     * 内容ID
     */
    @Json(name = "contentId") var contentId: String? = null
}

/*
 * Holds one banner entry of the feed as read from the server's JSON by Moshi, with ids, display
 * text, cover image, jump targets, tracking and strategy data. All fields are nullable with null
 * defaults except position, which has no default. The class adds a shortened toString and a
 * content check that compares only what the banner shows.
 */
package com.hihonor.feed.data.bean

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.TrackList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at compile time. Keys missing from the JSON fall back to null, but
 * position has no default, so JSON without "position" cannot be read into this class. The
 * generated data-class equals still compares every field, lists included.
 */
@JsonClass(generateAdapter = true)
data class FeedBannerItem(
    // 文章id
    @Json(name = "infoId")
    val infoId: String? = null,
    // 资源提供方id
    @Json(name = "cpId")
    val cpId: String? = null,
    // 资源类型
    @Json(name = "infoClass")
    val infoClass: String? = null,
    // 资源卡片标识
    @Json(name = "uniqueId")
    val uniqueId: String? = null,
    // 标题
    @Json(name = "title")
    val title: String? = null,
    // 来源
    @Json(name = "source")
    val source: String? = null,
    // 封面图
    @Json(name = "coverImageUrl")
    val coverImageUrl: String? = null,
    // 封面图宽度
    @Json(name = "coverImageWidth")
    val coverImageWidth: Int? = null,
    // 封面图高度
    @Json(name = "coverImageHeight")
    val coverImageHeight: Int? = null,
    // 视频时长
    @Json(name = "videoDuration")
    val videoDuration: String? = null,
    // 所属文章分类
    @Json(name = "categoryId")
    val categoryId: String? = null,
    // cp请求id
    @Json(name = "cpRequestId")
    val cpRequestId: String? = null,
    // 位置
    @Json(name = "position")
    val position: Int,
    // 资源扩展信息
    @Json(name = "repoInfo")
    val repoInfo: String? = null,
    // launchId
    @Json(name = "launchId")
    val launchId: String? = null,
    // 跟踪信息列表
    @Json(name = "trackList")
    val trackList: List<TrackList>? = null,
    // 频控信息列表
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FreqCtrlInfo>? = null,
    // 原生跳转
    @Json(name = "nativeParamDeeplink")
    val nativeParamDeeplink: String? = null,
    // 原生包名
    @Json(name = "nativeParamPkgName")
    val nativeParamPkgName: String? = null,
    // 快应用跳转
    @Json(name = "quickAppParamDeeplink")
    val quickAppParamDeeplink: String? = null,
    // 快应用包名
    @Json(name = "quickAppParamPkgName")
    val quickAppParamPkgName: String? = null,
    // h5跳转
    @Json(name = "h5ParamDeeplink")
    val h5ParamDeeplink: String? = null,
    // 资讯服务端返回字段
    @Json(name = "sessionId")
    val sessionId: String? = null,
    // 资讯服务端返回字段
    @Json(name = "rootCategoryId")
    val rootCategoryId: String? = null,
    // 场景码
    @Json(name = "sceneCode")
    val sceneCode: String? = null,
    // 服务端返回字段
    @Json(name = "bizStrategies")
    val bizStrategies: List<BizStrategyiesJson>? = null,
    // 服务端返回字段 bizStrategies的摘要
    @Json(name = "bizStrategiesDigest")
    val bizStrategiesDigest: String? = null
) {
    // Prints only nine fields and leaves out infoId, cpId, the jump links, trackList and the
    // strategy data.
    override fun toString(): String = "FeedBannerItem(" +
    "infoClass=$infoClass, " +
    "uniqueId=$uniqueId, " +
    "title=$title, " +
    "source=$source, " +
    "coverImageUrl=$coverImageUrl, " +
    "videoDuration=$videoDuration," +
    "categoryId=$categoryId, " +
    "position=$position, " +
    "launchId=$launchId)"

    // Two items count as the same content when title, source and coverImageUrl match, whatever
    // their ids or position. For example, items at positions 1 and 4 with equal title, source and
    // cover URL return true.
    fun isSameContent(item: FeedBannerItem): Boolean {
        // On String? values, Kotlin's == is null-safe, so two null titles count as equal.
        return title == item.title &&
            source == item.source &&
            coverImageUrl == item.coverImageUrl
    }
}

package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 轮播资源包。
 *
 * @property baseInfo 基本信息
 * @property linkInfo 负一屏跳转链接
 * @property recallInfo 轮播刷新规则
 * @property monitorInfo 上报相关字段
 */
@JsonClass(generateAdapter = true)
data class PushResourceJson(
    @Json(name = "baseInfo") val baseInfo: PushBaseInfoJson? = null,
    @Json(name = "linkInfo") val linkInfo: PushLinkInfoJson? = null,
    @Json(name = "iconInfo") val iconInfo: PushIconInfoJson? = null,
    @Json(name = "recallInfo") val recallInfo: PushRecallInfoJson? = null,
    @Json(name = "businessInfo") val businessInfo: PushBusinessInfoJson? = null,
    @Json(name = "monitorInfo") val monitorInfo: PushMonitorInfoJson? = null,
    @Json(name = "launchInfo") val launchInfo: PushLaunchInfoJson? = null,
)

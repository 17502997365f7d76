package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 功能描述：回流信息的json结构，
 * recallType	回流类型
 * appInfoForUpdater	AppInfoForUpdaterInfo
 * appInfoForPreload	AppInfoForPreloadInfo
 * 用于解析响应数据。
 */
@JsonClass(generateAdapter = true)
data class PushRecallListInfoJson(
    @Json(name = "recallType")
    val recallType: String? = null,
    @Json(name = "appInfoForUpdater")
    val appInfoForUpdater: PushAppInfoForUpdaterInfoJson? = null,
    @Json(name = "appInfoForPreload")
    val appInfoForPreload: PushAppInfoForPreloadInfoJson? = null,
)

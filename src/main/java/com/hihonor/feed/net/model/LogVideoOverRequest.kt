package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 视频播放结束上报请求参数
 *
 * [osVersion]系统版本
 *
 */
@JsonClass(generateAdapter = true)
data class LogVideoOverRequest(
    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "actions")
    val actions: List<LogVideoOverJson>,
    /**
     * 机型
     */
    @Json(name = "machineType")
    val machineType: Int? = null
) : BaseRequest()

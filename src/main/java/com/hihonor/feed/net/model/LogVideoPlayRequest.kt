package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 描述: 日志上报请求体
 */
@JsonClass(generateAdapter = true)
public data class LogVideoPlayRequest(
    @Json(name = "osVersion")
    val osVersion: String = Build.VERSION.RELEASE,
    @Json(name = "actions")
    val actions: List<LogVideoPlayJson>,
    @Json(name = "machineType")
    val machineType: Int? = null
) : BaseRequest()

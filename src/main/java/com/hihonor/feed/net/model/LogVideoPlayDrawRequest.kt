package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Title: LogVideoPlayDrawRequest <br>
 * Description:  视频播放进度上报请求<br>
 */
@JsonClass(generateAdapter = true)
data class LogVideoPlayDrawRequest(
    /**
     * 安卓版本.表示报告请求发起手机的安卓版本，默认使用Build.VERSION.RELEASE
     */
    @Json(name = "osVersion") val osVersion: String = Build.VERSION.RELEASE,

    /**
     * 上报内容列表。
     */
    @Json(name = "actions") val actions: MutableList<LogVideoPlayDrawJson>,

    /**
     * 机型.表示报告请求发起的机型
     */
    @Json(name = "machineType") val machineType: Int? = null
) : BaseRequest()

package com.hihonor.feed.net.model

import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import androidx.annotation.NonNull as NonNull2
import androidx.annotation.Nullable as Nullable2

/**
 * 点击上报数据模型
 *
 * @param actions 资源数据
 */

@JsonClass(generateAdapter = true)
data class LogClickRequest(

    @Json(name = "osVersion")
    @field:NonNull2
    val osVersion: String = Build.VERSION.RELEASE,

    @Json(name = "actions")
    @field:NonNull2
    val actions: List<LogClickJson>,

    /** 机型id枚举 */
    @Json(name = "machineType")
    @field:Nullable2
    val machineType: Int? = null

) : BaseRequest()

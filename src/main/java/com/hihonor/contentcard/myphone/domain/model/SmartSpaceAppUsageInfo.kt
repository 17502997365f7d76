/*
 * Holds one app's usage record, with limit and elapsed times as nullable floats and helpers that
 * turn them into display strings.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.math.ceil

@JsonClass(generateAdapter = true)
data class SmartSpaceAppUsageInfo(
    /* 应用名称 */
    @Json(name = "appName") val appName: String? = null,
    /* 包名 */
    @Json(name = "packageName") val packageName: String? = null,
    /* 应用图标 */
    @Json(name = "icon") val icon: String? = null,
    /* 限制时间 */
    @Json(name = "limitTime") val limitTime: Float? = null,
    /* 已经使用时间 */
    @Json(name = "elapsedTime") val elapsedTime: Float? = null,
    /* 家庭ID */
    var familyId: String? = null,
    /* 设备名称 */
    var devName: String? = null,
    /* 设备ID */
    var devId: String? = null
) {
    /** 格式化已经使用时间，不足1显示 "< 1"，否则向上取整 */
    fun formatElapsedTime(): String {
        // Example: 0.4 gives "< 1", 2.1 gives "3", and null gives "0".
        return elapsedTime?.let { time ->
            (if (time < 1) "< 1" else ceil(time).toInt().toString())
        } ?: "0"
    }

    /** 格式化限制时间，向上取整 */
    fun formatLimitTime(): String {
        // Unlike the elapsed time, 0.5 here rounds up to "1"; null still gives "0".
        return limitTime?.let {
            ceil(it).toInt().toString()
        } ?: "0"
    }
}

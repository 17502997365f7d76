package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 活动信息
 */
@JsonClass(generateAdapter = true)
data class ActivityInfo(
    /**
     * 运营活动类型
     */
    @Json(name = "activityType")
    val activityType: String?,
    /**
     * 触发id
     */
    @Json(name = "id")
    val id: String?,
    /**
     * 活动的开始时间
     */
    @Json(name = "startTime")
    val startTime: String?,
    /**
     * 活动的结束时间
     */
    @Json(name = "endTime")
    val endTime: String?,
    /**
     * 支持出现的页面信息
     */
    @Json(name = "location")
    var location: String?,
    /**
     * 支持出现的子区域
     */
    @Json(name = "subLocations")
    val subLocations: List<SubLocation>? = null,
    /**
     * 活动重复触发的控制信息
     */
    @Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FreqCtrlBean>? = null,
    /**
     * 活动的具体内容
     */
    @Json(name = "activityContent")
    var activityContent: RedDotOperation?
) {
    /**
     * 开始时间，无法解析时为 0
     */
    @get:JvmName("getStartTime")
    val startTimeMillis: Long
        get() = startTime?.toLongOrNull() ?: 0

    /**
     * 结束时间，无法解析时为 0
     */
    @get:JvmName("getEndTime")
    val endTimeMillis: Long
        get() = endTime?.toLongOrNull() ?: 0
}

package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.JsonClass

/**
 * 运营位信息对象
 *
 */
@JsonClass(generateAdapter = true)
data class PresetSpaceInfo(
    /**
     *  全局活动拉取间隔
     */
    var activityFetchInterval: Long?,
    /**
     * 红点曝光间隔
     */
    var redDotExposureInterval: Long?,
    /**
     * 悬浮运营位活动逃离时间
     */
    var floatingOperationEscape: Long?,
    /**
     * 过期活动的最大个数，默认为 6
     */
    var maxExpireActivityCount: Int? = 6,
)

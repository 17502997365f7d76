/*
 * Holds a screen-time usage snapshot and decides whether it should be shown and whether a newer
 * snapshot differs enough to refresh.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Usage(
    val isScreenTimeEnabled: Boolean?,
    val isTodayUseEnabled: Boolean?,
    @Json(name = "showdetails")
    val showDetails: List<ShowDetail>?,
    val todayUsageTimeLimit: Int?,
    val total: Total?,
) {
    /**
     * 今日使用开关状态是否有效：开关关闭，或开关开启且使用时长大于0
     * 开关开启但使用时长为0，或者没有开关数据时，返回false
     */
    fun isTodayUseActive(): Boolean {
        // 没有数据直接返回不显示
        if (isTodayUseEnabled == null) {
            return false
        }
        val todayUseEnabled = isTodayUseEnabled
        // A missing total or time counts as 0, so an enabled switch with no recorded time is
        // inactive.
        val totalTime = total?.time ?: 0
        return !todayUseEnabled || totalTime > 0
    }

    /**
     * 开关状态或使用时长分钟是否改变，秒不算
     */
    fun isUsageMinuteChanged(newStat: Usage?): Boolean {
        // Both snapshots must be active, so a null newStat or either inactive side returns false
        // before any comparison.
        if (newStat?.isTodayUseActive() == true && isTodayUseActive()) {
            if (isTodayUseEnabled != newStat.isTodayUseEnabled) {
                return true
            }
            var ret = false
            if (isTodayUseEnabled == true) {
                val oldUsage = total?.time ?: 0
                val newUsage = newStat.total?.time ?: 0
                // Integer division by 60000 buckets the times. For example, 119999 and 120000 give
                // 1 and 2, which returns true.
                if (oldUsage / 60000 != newUsage / 60000) {
                    // 以分钟为单位跟着刷新
                    ret = true
                }
            }
            return ret
        }
        return false
    }

    companion object
}

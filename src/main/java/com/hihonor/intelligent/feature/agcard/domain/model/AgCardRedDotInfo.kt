/*
 * Holds exploration-card red-dot settings: an on/off switch and a display interval stored as text,
 * which getShowIntervalInt converts to an integer.
 */
package com.hihonor.intelligent.feature.agcard.domain.model

import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.JsonClass

/**
 * 探索卡片红点信息
 */
@JsonClass(generateAdapter = true)
data class AgCardRedDotInfo(
    /**
     * 红点总开关。
     */
    val redDotSwitch: Boolean = false,
    /**
     * 红点显示的间隔时间
     */
    val showInterval: String? = null
) {
    /**
     * 间隔时间的整数值，无法解析时为 -1
     */
    fun getShowIntervalInt(): Int {
        return NumberUtils.toIntSafely(showInterval) ?: -1
    }
}

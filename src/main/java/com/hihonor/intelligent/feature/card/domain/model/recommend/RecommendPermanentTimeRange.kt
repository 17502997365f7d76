/*
 * Holds the start and end time strings of a permanent card's display window and returns them
 * unchanged through the IRecommendPermanentTimeRange accessors.
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentTimeRange
import com.squareup.moshi.JsonClass

/**
 * 永久卡的展示时间
 */
@JsonClass(generateAdapter = true)
data class RecommendPermanentTimeRange(

    /**
     * 设置的开始时间
     */
    val startTime: String,

    /**
     * 设置的结束时间
     */
    val endTime: String

) : IRecommendPermanentTimeRange {

    override fun startTime(): String = startTime

    override fun endTime(): String = endTime
}

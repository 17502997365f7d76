/*
 * Holds a start and end time as strings and returns them through IRecommendPermanentTimeRange.
 * Moshi generates its JSON adapter.
 */
package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.permanent.IRecommendPermanentTimeRange
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendDialogTimeRange(
    /**获取开始时间**/
    val startTime: String,
    /**获取结束时间**/
    val endTime: String
) : IRecommendPermanentTimeRange {
    /**获取开始时间**/
    override fun startTime() = startTime
    /**获取结束时间**/
    override fun endTime() = endTime
}

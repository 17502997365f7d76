/*
 * Carries the optional time ranges of a recommend dialog condition and hands the same list,
 * possibly null, to the permanent-condition contract.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentCondition
import com.squareup.moshi.JsonClass

/**
 * 推荐卡片对话框条件Json
 *
 * @param timeRanges 时间范围列表
 */
@JsonClass(generateAdapter = true)
data class RecommendDialogCondition(
    val timeRanges: List<RecommendDialogTimeRange>?,
) : IRecommendPermanentCondition {
    override fun timeRange(): List<RecommendDialogTimeRange>? = timeRanges
}

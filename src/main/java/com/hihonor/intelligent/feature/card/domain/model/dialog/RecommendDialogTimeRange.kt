/*
 * Carries a start and end time as strings, exposes them through the IRecommendPermanentTimeRange
 * accessors, and asks Moshi codegen for its adapter.
 */
package com.hihonor.intelligent.feature.card.domain.model.dialog

import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentTimeRange
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendDialogTimeRange(
    val startTime: String,
    val endTime: String
) : IRecommendPermanentTimeRange {
    override fun startTime(): String = startTime

    override fun endTime(): String = endTime
}

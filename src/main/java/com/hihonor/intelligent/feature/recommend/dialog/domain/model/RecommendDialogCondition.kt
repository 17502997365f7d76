package com.hihonor.intelligent.feature.recommend.dialog.domain.model

import com.hihonor.intelligent.contract.permanent.IRecommendPermanentCondition
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendDialogCondition(
    val timeRanges: List<RecommendDialogTimeRange>?
) : IRecommendPermanentCondition {
    
    /**
     * Returns an empty list when the JSON leaves out timeRanges or sets it to null.
     */
    override fun timeRange(): List<RecommendDialogTimeRange> = timeRanges.orEmpty()
}

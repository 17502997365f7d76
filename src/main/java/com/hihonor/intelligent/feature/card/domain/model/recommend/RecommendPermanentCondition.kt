/*
 * Wraps an optional list of time ranges for Moshi parsing and returns it unchanged from
 * timeRange().
 */
package com.hihonor.intelligent.feature.card.domain.model.recommend

import com.hihonor.intelligent.contract.card.permanent.IRecommendPermanentCondition
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentCondition(val timeRanges: List<RecommendPermanentTimeRange>?) : IRecommendPermanentCondition {
    override fun timeRange(): List<RecommendPermanentTimeRange>? {
        return timeRanges
    }

}

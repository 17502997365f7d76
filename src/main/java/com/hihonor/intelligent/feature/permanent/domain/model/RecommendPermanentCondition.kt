/*
 * Holds an optional list of time ranges as a card condition and exposes it through the contract
 * interface.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.card.IRecommendPermanentCondition
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentCondition(
    val timeRanges: List<RecommendPermanentTimeRange>?
) : IRecommendPermanentCondition {
    /**
     * Returns the list as stored, null included.
     */
    override fun timeRange(): List<RecommendPermanentTimeRange>? {
        return timeRanges
    }
}

/*
 * Carries the time ranges of a recommendation condition, read from JSON by the generated adapter,
 * and serves them through the contract interface as a list that is never null.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.hihonor.intelligent.contract.permanent.IRecommendPermanentCondition

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentCondition(
    val timeRanges: List<RecommendPermanentTimeRange>?
) : IRecommendPermanentCondition {

    /**
     * Empty when the JSON object had no timeRanges key.
     */
    override fun timeRange(): List<RecommendPermanentTimeRange> {
        return timeRanges.orEmpty()
    }
}

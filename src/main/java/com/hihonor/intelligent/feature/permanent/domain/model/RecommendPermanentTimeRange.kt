/*
 * Holds a start and an end time as non-null strings and exposes them through the contract
 * interface.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.card.IRecommendPermanentTimeRange
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentTimeRange(
    val startTime: String,
    val endTime: String
) : IRecommendPermanentTimeRange {
    /**
     * Both accessors just return the stored strings.
     */
    override fun endTime(): String {
        return endTime
    }

    override fun startTime(): String {
        return startTime
    }
}

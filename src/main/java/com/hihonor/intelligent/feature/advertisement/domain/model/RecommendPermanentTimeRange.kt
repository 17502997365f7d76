/*
 * Holds a required start time and end time as strings and returns them unchanged through the
 * IRecommendPermanentTimeRange accessor methods.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.hihonor.intelligent.contract.permanent.IRecommendPermanentTimeRange
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendPermanentTimeRange(
    val startTime: String,
    val endTime: String
) : IRecommendPermanentTimeRange {
    override fun endTime(): String {
        return endTime
    }

    override fun startTime(): String {
        return startTime
    }
}

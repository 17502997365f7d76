/*
 * Condition for recommending a permanent card, expressed as a list of time ranges.
 */
package com.hihonor.intelligent.contract.permanent

interface IRecommendPermanentCondition {

    fun timeRange(): List<IRecommendPermanentTimeRange>
}

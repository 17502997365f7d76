/*
 * Holds a recommendation condition as a list of time ranges.
 */
package com.hihonor.intelligent.contract.card

interface IRecommendPermanentCondition {
    fun timeRange(): List<IRecommendPermanentTimeRange>
}

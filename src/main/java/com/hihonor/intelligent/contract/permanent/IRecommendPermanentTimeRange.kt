/*
 * A single time range, with its start and end times held as strings.
 */
package com.hihonor.intelligent.contract.permanent

interface IRecommendPermanentTimeRange {
    fun startTime(): String
    fun endTime(): String
}

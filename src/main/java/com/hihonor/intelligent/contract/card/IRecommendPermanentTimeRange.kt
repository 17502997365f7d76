/*
 * One time window whose start and end are strings that callers must parse.
 */
package com.hihonor.intelligent.contract.card

interface IRecommendPermanentTimeRange {
    fun endTime(): String
    fun startTime(): String
}

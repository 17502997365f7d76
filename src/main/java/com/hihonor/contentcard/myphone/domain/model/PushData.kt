/*
 * Carries a family push event and checks whether its eventTime string, read as milliseconds, lies
 * within the past day.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushData (
    val familyId: String,
    val pushJson: String? = null,
    val redDotState: Int,
    val eventTime: String
) {
    companion object {}

    /**
     * check event time within one day
     */
    fun isEventWithinOneDay():Boolean {
        // one day
        val oneday: Long = 24*60*60*1000 + 1
        val eventTimeStamp = NumberUtils.toLongSafely(eventTime) ?: 0
        // A difference from 0 to 86400000 ms passes, and a future time fails. A null parse result
        // becomes 0, which falls far outside the window.
        return ((System.currentTimeMillis() - eventTimeStamp) in 0 until ( oneday))
    }
}

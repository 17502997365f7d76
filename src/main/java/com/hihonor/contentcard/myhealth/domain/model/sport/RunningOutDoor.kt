/*
 * Holds five numeric fields; timestamp and sportType have defaults, and Moshi generates its
 * adapter.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RunningOutDoor(
    var timestamp: Long = 0L,
    val distance: Int,
    val stepCadence: Int,
    val sportTime: Int,
    val sportType: Int = -1,
)

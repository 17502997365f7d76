/*
 * Holds one indoor running record; only timestamp and sportType have defaults, 0 and -1.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RunningIndoor constructor(
    var timestamp: Long = 0L,
    val distance: Int,
    val stepCadence: Int,
    val sportTime: Int,
    val sportType: Int = -1// 默认为 -1
)

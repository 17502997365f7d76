package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

/**
 * 运动时长.
 */
@JsonClass(generateAdapter = true)
data class ExerciseLength(
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var motionType: Int = -1
)

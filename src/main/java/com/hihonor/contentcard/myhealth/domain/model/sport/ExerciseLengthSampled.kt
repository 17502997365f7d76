package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * 运动时长列表.
 */
@JsonClass(generateAdapter = true)
data class ExerciseLengthSampled(
    val exerciseLengthList: List<ExerciseLength>? = null
) : FlagConfig(106)

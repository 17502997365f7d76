/*
 * Holds one BMI value and its time, serialized through Moshi.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BMI(
    val bmi: Float,
    val time: Long
)

/*
 * Holds one sleep record read from JSON by Moshi; sex falls back to -1 when missing.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AverageSleepInfo(
    val age: String? = null,
    val sex: Int = -1,
    val sleepTimeSecond: String? = null, // Number of sleep seconds
)

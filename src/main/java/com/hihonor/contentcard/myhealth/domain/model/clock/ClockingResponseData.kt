/*
 * Carries a clocking reply's data type, result code and optional data string.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClockingResponseData(
    val dataType: Int,
    val code: Int,
    val data: String? = null,
)

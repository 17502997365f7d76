/*
 * Three mutable fields, all defaulted; Moshi generates its JSON adapter.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Step(
    var startTime: Long = 0L,
    var endTime: Long = 0L,
    var step: Int = -1
)

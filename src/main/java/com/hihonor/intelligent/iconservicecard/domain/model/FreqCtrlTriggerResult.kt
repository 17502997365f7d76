/*
 * Holds a frequency-control trigger result parsed by Moshi, where only identifies is non-null.
 */
package com.hihonor.intelligent.iconservicecard.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FreqCtrlTriggerResult(
    val frequencyCtrlFlag: String?,
    val frequencyCtrlId: String?,
    val identifies: String,
    val trigger: Boolean?
)

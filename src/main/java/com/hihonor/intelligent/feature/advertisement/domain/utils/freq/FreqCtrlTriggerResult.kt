/*
 * Holds a frequency-control trigger result with four nullable fields, each mapped to the JSON key
 * of the same name.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlTriggerResult(
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String?,

    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String?,

    @Json(name = "identifies")
    val identifies: String?,

    @Json(name = "trigger")
    val trigger: Boolean?,
)

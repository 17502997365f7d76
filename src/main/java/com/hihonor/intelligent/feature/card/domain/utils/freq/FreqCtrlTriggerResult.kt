/*
 * Holds the outcome of a frequency-control check: flag, id, identifies and a trigger flag, each
 * nullable so any field may be absent.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FreqCtrlTriggerResult(
    @Json(name = "frequencyCtrlFlag") val frequencyCtrlFlag: String?,
    @Json(name = "frequencyCtrlId") val frequencyCtrlId: String?,
    @Json(name = "identifies") val identifies: String?,
    @Json(name = "trigger") val trigger: Boolean?
)

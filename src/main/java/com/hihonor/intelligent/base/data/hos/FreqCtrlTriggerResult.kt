/*
 * Holds the trigger result returned for one frequency-control entry; every field is nullable, and
 * trigger is false when it is left out.
 */
package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrlTriggerResult(
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @Json(name = "identifies")
    val identifies: String? = null,
    @Json(name = "trigger")
    val trigger: Boolean? = false
)

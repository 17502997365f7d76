/*
 * Holds a frequency-control id and flag as optional strings, each defaulting to null when absent
 * from the JSON.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FrequencyCtrlInfo(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
)

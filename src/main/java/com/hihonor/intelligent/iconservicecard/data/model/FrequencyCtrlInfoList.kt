/*
 * Holds an optional frequency-control id and flag as strings, both null when their JSON keys are
 * absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfoList(
    @field:Json(name = "frequencyCtrlId") val frequencyCtrlId: String? = null,
    @field:Json(name = "frequencyCtrlFlag") val frequencyCtrlFlag: String? = null
)

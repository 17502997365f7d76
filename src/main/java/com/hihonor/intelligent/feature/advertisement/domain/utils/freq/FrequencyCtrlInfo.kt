/*
 * Holds one frequency-control entry's id and flag, both defaulting to null when absent from JSON.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfo(
    @field:Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,

    @field:Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null,
)

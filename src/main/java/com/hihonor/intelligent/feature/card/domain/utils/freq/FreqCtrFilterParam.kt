/*
 * Holds a request body that pairs a required identifies string with an optional list of
 * frequency-control entries, mapped to JSON by Moshi.
 */
package com.hihonor.intelligent.feature.card.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FreqCtrFilterParam(
    @field:Json(name = "identifies") val identifies: String,
    @field:Json(name = "frequencyCtrlInfoList") val frequencyCtrlInfoList: List<FrequencyCtrlInfo>?
)

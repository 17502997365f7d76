/*
 * Holds the JSON body of a frequency-control filter: a required identifies string and an optional
 * list of FrequencyCtrlInfo.
 */
package com.hihonor.intelligent.feature.advertisement.domain.utils.freq

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreqCtrFilterParam(
    @field:Json(name = "identifies")
    val identifies: String,

    @field:Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: List<FrequencyCtrlInfo>?,
)

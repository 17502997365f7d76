package com.hihonor.intelligent.feature.card.domain.utils.freq

import hiboard.Json
import hiboard.JsonClass

/**
 * identifies is required; frequencyCtrlInfoList may be absent or null and then stays null.
 */
@JsonClass(generateAdapter = true)
internal data class FreqCtrFilterParam(
    @field:Json(name = "identifies") val identifies: String,
    @field:Json(name = "frequencyCtrlInfoList") val frequencyCtrlInfoList: List<FrequencyCtrlInfo>?
)

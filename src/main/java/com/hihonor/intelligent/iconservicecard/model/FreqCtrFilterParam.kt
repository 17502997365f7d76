/*
 * Carries a required identifies string and a nullable, reassignable list of FrequencyCtrlInfo
 * entries that may be missing from the JSON.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FreqCtrFilterParam(
    @Json(name = "identifies")
    val identifies: String,
    @Json(name = "frequencyCtrlInfoList")
    var frequencyCtrlInfoList: List<FrequencyCtrlInfo>?,
)

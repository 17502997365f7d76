package com.hihonor.intelligent.feature.fastserviceapp.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频控信息
 */
@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfo(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,

    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null
)

package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频控信息
 */

@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfo(
    @field:Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @field:Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null
)

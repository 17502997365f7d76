package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields default to null, so either JSON key may be absent.
 */
@JsonClass(generateAdapter = true)
data class FrequencyCtrlInfo(
    @Json(name = "frequencyCtrlId")
    val frequencyCtrlId: String? = null,
    @Json(name = "frequencyCtrlFlag")
    val frequencyCtrlFlag: String? = null
)

package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频控触发标识结果
 *
 * @param frequencyCtrlFlag 频率控制标识
 * @param frequencyCtrlId 频率控制ID
 * @param identifies 标识
 * @param trigger 触发标识  true false
 */
@JsonClass(generateAdapter = true)
data class FreqCtrlTriggerResult(
    @Json(name = "frequencyCtrlFlag") val frequencyCtrlFlag: String?,
    @Json(name = "frequencyCtrlId") val frequencyCtrlId: String?,
    @Json(name = "identifies") val identifies: String?,
    @Json(name = "trigger") val trigger: Boolean?
)

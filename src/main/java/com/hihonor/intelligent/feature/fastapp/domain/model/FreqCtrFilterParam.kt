package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频控过滤入参
 *
 * @param identifies 标识
 * @param frequencyCtrlInfoList 频控相关数据列表
 */
@JsonClass(generateAdapter = true)
data class FreqCtrFilterParam(
    @field:Json(name = "identifies") val identifies: String,
    @field:Json(name = "frequencyCtrlInfoList") val frequencyCtrlInfoList: List<FrequencyCtrlInfo>?,
)

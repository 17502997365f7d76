package com.hihonor.intelligent.base.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 频控过滤参数
 */
@JsonClass(generateAdapter = true)
data class FreqCtrFilterParam(
    @field:Json(name = "identifies")
    val identifies: String,
    @field:Json(name = "frequencyCtrlInfoList")
    val frequencyCtrlInfoList: MutableList<FrequencyCtrlInfo>? = null
)

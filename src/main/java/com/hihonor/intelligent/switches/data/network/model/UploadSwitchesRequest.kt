package com.hihonor.intelligent.switches.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上传开关请求
 */
@JsonClass(generateAdapter = true)
data class UploadSwitchesRequest(
    @Json(name = "switches")
    val switches: List<SwitchJson>? = null,
    @Json(name = "onlyBindWithDevice")
    val isBindWithDevice: Int? = 0
)

package com.hihonor.intelligent.feature.person.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 上传开关接口的入参
 *
 * @param switches 开关列表
 *
 */
@JsonClass(generateAdapter = true)
data class UploadSwitchesRequest(
    @Json(name = "switches")
    val switches: List<SwitchJson>? = null
)

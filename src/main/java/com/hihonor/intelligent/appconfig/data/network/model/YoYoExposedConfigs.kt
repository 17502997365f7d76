package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//云配置信息
@JsonClass(generateAdapter = true)
data class YoYoExposedConfigs(
    @Json(name = "memory")
    var memory: String?,
    @Json(name = "switchEntrance")
    var switchEntrance: Boolean?,
    @Json(name = "switchStatus")
    var switchStatus: Boolean?,
)

package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络网络获取的信息流.
 */
@JsonClass(generateAdapter = true)
data class InfoFlowJson(
    @Json(
        name = "slideUpSwitch"
    )
    val slideUpSwitch: String? = null,
    @Json(
        name = "secondPageSwitch"
    )
    val secondPageSwitch: String? = null
)

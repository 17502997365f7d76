package com.hihonor.intelligent.feature.monitorlink.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求的数据对象: LinkJson
 */
@JsonClass(generateAdapter = true)
data class LinkJson(
    @field:Json(name = "monitorProvider")
    val monitorProvider: String? = null,
    @field:Json(name = "url")
    val url: String? = null
)

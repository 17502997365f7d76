package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ë∑≥ËΩ¨‰ø°ÊÅØ
 *
 */
@JsonClass(generateAdapter = true)
data class ParametersJson(
    @Json(name = "appId") val appId: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "path") val path: String?,
    @Json(name = "key") val key: String?
)

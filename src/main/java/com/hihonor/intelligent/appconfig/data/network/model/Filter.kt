package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 筛选配置 Filter.
 */
@JsonClass(generateAdapter = true)
data class Filter(
    @Json(
        name = "versionCodeList"
    )
    val versionCodeList: List<VersionCode>?,
    @Json(
        name = "value"
    )
    val `value`: String?
)

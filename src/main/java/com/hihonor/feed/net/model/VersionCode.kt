package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 版本限制
 */
@JsonClass(generateAdapter = true)
data class VersionCode(
    @Json(name = "minVersionCode")
    val minVersionCode: String?,  //最小版本号
    @Json(name = "maxVersionCode")
    val maxVersionCode: String? //最大版本号
)

package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 客户端版本范围（最小/最大版本号）
 */
@JsonClass(generateAdapter = true)
data class VersionCode(
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "maxVersionCode")
    val maxVersionCode: String?,

    )

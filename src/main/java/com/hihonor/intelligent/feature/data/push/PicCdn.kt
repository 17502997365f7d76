package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * PicWithCdn
 */
@JsonClass(generateAdapter = true)
data class PicCdn(
    @Json(name = "version")
    val version: Long?,
    @Json(name = "urls")
    val urls: List<PicUrl>?
)

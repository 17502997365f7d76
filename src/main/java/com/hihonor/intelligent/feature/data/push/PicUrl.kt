package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * pic url class.
 */
@JsonClass(generateAdapter = true)
data class PicUrl(
    @Json(name = "url")
    val url: String?,
    @Json(name = "weight")
    val weight: Int
)

/*
 * Pairs a nullable version with a nullable list of PicUrl entries, neither of which has a default.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PicCdn(
    @field:Json(name = "version") val version: Long?,
    @field:Json(name = "urls") val urls: List<PicUrl>?,
)

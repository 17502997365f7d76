/*
 * Pairs a nullable url with a required Int weight, so JSON without weight cannot be read.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PicUrl(
    @field:Json(name = "url") val url: String?,
    @field:Json(name = "weight") val weight: Int,
)

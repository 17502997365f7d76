/*
 * Holds four nullable string fields of an experiment config; maxNum is kept as text, not a number.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpConfJson(
    @Json(name = "serviceType") val serviceType: String?,
    @Json(name = "maxNum") val maxNum: String?,
    @Json(name = "desc") val desc: String?,
    @Json(name = "extInfo") val extInfo: String?
)

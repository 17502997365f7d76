/*
 * Holds an optional areaList of AreaListJson entries, which defaults to null when missing from the
 * JSON.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaDataJson(
    @Json(name = "areaList")
    val areaList: List<AreaListJson>? = null
)

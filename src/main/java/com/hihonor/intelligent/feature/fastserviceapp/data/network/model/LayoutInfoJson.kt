/*
 * Holds a layout's nullable type code and optional horizontal and vertical icon data, each mapped
 * from the JSON member of the same name.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class LayoutInfoJson(
    @Json(name = "layoutType")
    val layoutType: Int?,
    @Json(name = "iconHorizontal")
    val iconHorizontal: IconHorizontalJson?,
    @Json(name = "iconVertical")
    val iconVertical: IconVerticalJson?,
)

/*
 * Describes an advice folder's ad fill setup: a layout type string, an optional list of fill
 * entries and a maximum ad count.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdviceFolderADFillStrategy(
    @field:Json(name = "layoutType")
    val layoutType: String,
    @field:Json(name = "adFillStrategy")
    var adFillStrategyList: List<ADFillStrategyInfo>? = null,
    @field:Json(name = "maxAdNum")
    val maxAdNum: Int,
)

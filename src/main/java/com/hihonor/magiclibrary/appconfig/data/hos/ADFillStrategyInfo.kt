/*
 * Holds one ad fill entry: a position, a list of integer promote targets and an integer weight,
 * all required when decoded.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ADFillStrategyInfo(
    @field:Json(name = "positionInfo")
    val positionInfo: PositionInfo,
    @field:Json(name = "promoteTarget")
    val promoteTarget: List<Int>,
    @field:Json(name = "weight")
    val weight: Int,
)

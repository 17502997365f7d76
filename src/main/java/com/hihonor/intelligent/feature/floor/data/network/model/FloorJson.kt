/*
 * Moshi-mapped response body holding a required list of floor items under floorDataVoList.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FloorJson(
    @Json(name = "floorDataVoList") val floorDataVoList: List<FloorItemJson>
)

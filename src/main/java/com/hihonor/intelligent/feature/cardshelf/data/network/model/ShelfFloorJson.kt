/*
 * Wraps the required floorDataVoList array of ShelfFloorItemJson entries from a shelf floor
 * response.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShelfFloorJson(
    @param:Json(name = "floorDataVoList") val floorDataVoList: List<ShelfFloorItemJson>
)

/*
 * Describes one shelf floor as received from the network: floorId is required, while floorTitle
 * and state default to null when absent.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShelfFloorItemJson(
    @param:Json(name = "floorId") val floorId: String,
    @param:Json(name = "floorTitle") val floorTitle: String? = null,
    @param:Json(name = "state") val state: String? = null
)

/*
 * JSON shape of one floor: floorId is required and non-null, while floorTitle and state default to
 * null when absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FloorItemJson(

    @param:Json(name = "floorId")
    val floorId: String,

    @param:Json(name = "floorTitle")
    val floorTitle: String? = null,

    @param:Json(name = "state")
    val state: String? = null
)

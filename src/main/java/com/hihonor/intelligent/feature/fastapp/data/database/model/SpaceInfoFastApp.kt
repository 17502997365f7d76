/*
 * Wraps one nullable space code, read from and written to JSON under spaceCode.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoFastApp(
    @Json(name = "spaceCode") val spaceCode: String?
)

/*
 * Carries three optional integer ordering values and an optional group string, each bound to the
 * JSON key of the same name.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true) data class PositionInfo(
    @Json(name = "expectIndex")
    val expectIndex: Int?,
    @Json(name = "indexWeight")
    val indexWeight: Int?,
    @Json(name = "sortingIndex")
    val sortingIndex: Int?,
    @Json(name = "positionGroup")
    val positionGroup: String?
)

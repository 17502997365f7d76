/*
 * Push position data: optional expectIndex, indexWeight and sortingIndex integers and an optional
 * positionGroup string, each defaulting to null when its key is missing.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PushPositionInfoJson(
    @Json(name = "expectIndex")
    public val expectIndex: Int? = null,
    @Json(name = "indexWeight")
    public val indexWeight: Int? = null,
    @Json(name = "sortingIndex")
    public val sortingIndex: Int? = null,
    @Json(name = "positionGroup")
    public val positionGroup: String? = null
)

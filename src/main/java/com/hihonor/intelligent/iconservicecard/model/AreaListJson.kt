/*
 * Holds one area's code and its list of space entries; both are required and neither may be null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AreaListJson(
    @Json(name = "areaCode")
    val areaCode: String,
    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>,
)

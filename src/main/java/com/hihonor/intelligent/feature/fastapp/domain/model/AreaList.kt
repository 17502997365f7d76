/*
 * Moshi model pairing an area code with its list of space entries; both may be null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaList(
    @Json(name = "areaCode")
    val areaCode: String?,
    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfo>?
)

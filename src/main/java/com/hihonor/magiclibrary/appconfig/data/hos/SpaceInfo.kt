/*
 * Describes a space by its code, name and refresh interval (kept as a string), nested SpecInfo and
 * LocInfo objects, an integer weight and a list of SpaceExtraInfo pairs, with every property
 * defaulting to null.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data
class SpaceInfo(
    @Json(name = "spaceCode")
    val spaceCode: String? = null,
    @Json(name = "spaceName")
    val spaceName: String? = null,
    @Json(name = "refreshInterval")
    val refreshInterval: String? = null,
    @Json(name = "specInfo")
    val specInfo: SpecInfo? = null,
    @Json(name = "locInfo")
    val locInfo: LocInfo? = null,
    @Json(name = "weight")
    val weight: Int? = null,
    @Json(name = "spaceExtraConfig")
    val spaceExtraConfig: List<SpaceExtraInfo>? = null,
)

/*
 * Mirrors SpaceInfo's fields, but every property, spaceCode included, is nullable and defaults to
 * null, and nested objects use the Json-suffixed types; each @Json name equals its property name.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoJson(
    @Json(name = "spaceCode")
    val spaceCode: String? = null,
    @Json(name = "spaceName")
    val spaceName: String? = null,
    @Json(name = "specInfo")
    val specInfo: SpecInfoJson? = null,
    @Json(name = "locInfo")
    val locInfo: LocInfoJson? = null,
    @Json(name = "recallSourceInfo")
    val recallSourceInfo: RecallSourceInfoJson? = null,
    @Json(name = "spaceExtraConfig")
    val spaceExtraConfig: List<SpaceExtraConfigBean>? = null,
    @Json(name = "weight")
    val weight: Int? = null
)

/*
 * Fully nullable JSON counterpart of SpaceInfo, each property bound to the key of the same name;
 * because every field defaults to null, no key is required.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfoJson(
    @Json(name = "spaceCode") val spaceCode: String? = null,
    @Json(name = "spaceName") val spaceName: String? = null,
    @Json(name = "specInfo") val specInfo: SpecInfoJson? = null,
    @Json(name = "locInfo") val locInfo: LocInfoJson? = null,
    @Json(name = "recallSourceInfo") val recallSourceInfo: RecallSourceInfoJson? = null
)

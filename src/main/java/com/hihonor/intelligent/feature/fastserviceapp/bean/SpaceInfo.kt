/*
 * Immutable space model with a required spaceCode and optional name, spec, location and
 * recall-source details, all defaulting to null.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfo(
    val spaceCode: String,
    val spaceName: String? = null,
    val specInfo: SpecInfo? = null,
    val locInfo: LocInfo? = null,
    val recallSourceInfo: RecallSourceInfo? = null
)

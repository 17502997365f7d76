/*
 * Carries one space's settings; spaceCode must be given, while every other field may be omitted
 * and then defaults to null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceInfo(
    val spaceCode: String,
    val spaceName: String? = null,
    val specInfo: SpecInfo? = null,
    val locInfo: LocInfo? = null,
    val recallSourceInfo: RecallSourceInfo? = null,
    val spaceExtraConfig: List<SpaceExtraConfigBean>? = null,
    val weight: Int? = null
)

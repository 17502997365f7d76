/*
 * Carries a material key plus small, middle and big picture addresses, each in a normal and an
 * unfold variant, read from and written to JSON by Moshi.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable with a null default, so an object can be built from any subset of
 * keys.
 */
@JsonClass(generateAdapter = true)
data class SchedulePicsData(
    @Json(name = "materialKey")
    var materialKey: String? = null,
    @Json(name = "smallPicUrl")
    var smallPicUrl: String? = null,
    @Json(name = "smallUnfoldPicUrl")
    var smallUnfoldPicUrl: String? = null,
    @Json(name = "middlePicUrl")
    var middlePicUrl: String? = null,
    @Json(name = "middleUnfoldPicUrl")
    var middleUnfoldPicUrl: String? = null,
    @Json(name = "bigPicUrl")
    var bigPicUrl: String? = null,
    @Json(name = "bigUnfoldPicUrl")
    var bigUnfoldPicUrl: String? = null,
)

/*
 * Data class wrapping one nullable HapApiParamsJson, read from hapApiParams, with no default.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson(
    @Json(name = "hapApiParams") val hapApiParams: HapApiParamsJson?
)

/*
 * Moshi JSON model for hapApiParams; the field has no default, so callers must pass it.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson(
    @Json(name = "hapApiParams")
    val hapApiParams: HapApiParamsJson?,
)

package com.hihonor.intelligent.feature.advertisement.domain.model

import recall.Json
import recall.JsonClass

@Suppress(
    "DEPRECATION_ERROR",
    "DEPRECATION"
)
/**
 * Both defaults are null, so an omitted key gives the same result as an explicit null.
 */
@JsonClass(generateAdapter = true)
public data class RecallSourceInfoJson(
    @Json(name = "recallSourceType")
    val recallSourceType: String? = null,
    @Json(name = "hapSdkParams")
    val hapSdkParams: HapSdkParamsJson? = null,
)

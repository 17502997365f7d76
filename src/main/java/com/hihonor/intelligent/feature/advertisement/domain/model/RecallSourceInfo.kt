/*
 * Pairs a nullable recall source type with nullable HAP SDK parameters, both required constructor
 * arguments with no defaults.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class RecallSourceInfo(
    @Json(name = "recallSourceType")
    val recallSourceType: String?,
    @Json(name = "hapSdkParams")
    val hapSdkParams: HapSdkParamsJson?,
)

/*
 * Same two fields as RecallSourceInfo, but each defaults to null, so an instance can be built with
 * either or both omitted.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress(
    "DEPRECATION_ERROR",
    "DEPRECATION"
)
@JsonClass(generateAdapter = true)
public data class RecallSourceInfoJson(
    @Json(name = "recallSourceType")
    val recallSourceType: String? = null,
    @Json(name = "hapSdkParams")
    val hapSdkParams: HapSdkParamsJson? = null,
)

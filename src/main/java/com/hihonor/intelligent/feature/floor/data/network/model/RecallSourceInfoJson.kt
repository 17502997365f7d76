/*
 * Moshi-annotated transfer object for recall source data; either key may be missing and then
 * defaults to null.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson(
    @Json(name = "recallSourceType")
    val recallSourceType: String? = null,
    @Json(name = "hapSdkParams")
    val hapSdkParams: HapSdkParamsJson? = null
)

/*
 * Holds the same two optional fields as RecallSourceInfo, but with HapSdkParamsJson params and
 * each JSON key fixed through @Json.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfoJson (
    @Json(name = "recallSourceType") val recallSourceType: String? = null,
    @Json(name = "hapSdkParams") val hapSdkParams: HapSdkParamsJson? = null
)

/*
 * Carries an optional recall source type and optional HapSdkParams, both null by default.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecallSourceInfo(
    val recallSourceType: String? = null,
    val hapSdkParams: HapSdkParams? = null
)

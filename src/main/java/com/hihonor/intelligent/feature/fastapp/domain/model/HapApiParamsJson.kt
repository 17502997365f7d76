/*
 * Holds the optional list read from the "hapPromotionPurpose" JSON key.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapApiParamsJson(
    @Json(name = "hapPromotionPurpose")
    val hapPromotionPurpose: List<String>?
)

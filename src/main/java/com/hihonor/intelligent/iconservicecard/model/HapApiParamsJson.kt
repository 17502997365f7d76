/*
 * Models a JSON object whose "hapPromotionPurpose" array becomes a nullable list of strings, with
 * no default.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HapApiParamsJson(
    @Json(name = "hapPromotionPurpose")
    val hapPromotionPurpose: List<String>?,
)

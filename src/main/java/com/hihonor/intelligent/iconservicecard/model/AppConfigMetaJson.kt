/*
 * Holds app configuration metadata consisting of an optional blacklist of AppBlackInfo entries.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfigMetaJson(
    @Json(name = "blackList") val blackList: List<AppBlackInfo>? = null
)

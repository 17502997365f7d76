/*
 * Carries three nullable settings parsed from JSON: two integer strategies and one string, each
 * under its own key.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseInfoFastApp(
    @Json(name = "deviceDataStrategy")
    val deviceDataStrategy: Int?,
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: String?,
    @Json(name = "mixStrategy")
    val mixStrategy: Int?
)

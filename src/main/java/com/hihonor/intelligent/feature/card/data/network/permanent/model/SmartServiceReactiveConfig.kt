/*
 * Holds three optional settings read from JSON under switch, times and ignoreUpdateTime, and each
 * one defaults to null when absent.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmartServiceReactiveConfig(
    @Json(name = "switch")
    val switch: Boolean? = null,
    @Json(name = "times")
    val times: Int? = null,
    @Json(name = "ignoreUpdateTime")
    val ignoreUpdateTime: Boolean? = null
)

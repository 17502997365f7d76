/*
 * Holds the tracking URL lists for an app card, read from JSON with Moshi; each of the eleven keys
 * is an optional list of strings that stays null when absent.
 */
package com.hihonor.intelligent.feature.agcard.data.network.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so the adapter can build it through the default-argument
 * constructor when keys are missing.
 */
@JsonClass(generateAdapter = true)
data class AgCardAppTrackingUrlJson(
    @Json(name = "clicks") val clicks: List<String>? = null,
    @Json(name = "commonFails") val commonFails: List<String>? = null,
    @Json(name = "downloadFails") val downloadFails: List<String>? = null,
    @Json(name = "downloadStarts") val downloadStarts: List<String>? = null,
    @Json(name = "downloadSuccess") val downloadSuccess: List<String>? = null,
    @Json(name = "dpFails") val dpFails: List<String>? = null,
    @Json(name = "dpSuccess") val dpSuccess: List<String>? = null,
    @Json(name = "impressions") val impressions: List<String>? = null,
    @Json(name = "installFails") val installFails: List<String>? = null,
    @Json(name = "installSuccess") val installSuccess: List<String>? = null,
    @Json(name = "commons") val commons: List<String>? = null
)

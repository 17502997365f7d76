/*
 * Carries the report identifiers for an advertisement as seven optional strings, each mapped to
 * its JSON name and defaulting to null. AdvertiseReportInfoJsonJsonAdapter reads and writes it,
 * passing a mask to choose defaults for absent names.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvertiseReportInfoJson(
    @field:Json(name = "launchId")
    val launchId: String? = null,
    @field:Json(name = "activityId")
    val activityId: String? = null,
    @field:Json(name = "requestId")
    val requestId: String? = null,
    @field:Json(name = "displayExpirationTime")
    val displayExpirationTime: String? = null,
    @field:Json(name = "apiCode")
    val apiCode: String? = null,
    @field:Json(name = "spaceCode")
    val spaceCode: String? = null,
    @field:Json(name = "recallSpaceCode")
    val recallSpaceCode: String? = null
)

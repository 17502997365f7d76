/*
 * Holds optional reporting identifiers. Every property is a nullable string that defaults to null,
 * so any subset of the keys decodes successfully.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportInfo(
    @Json(name = "launchId") val launchId: String? = null,
    @Json(name = "activityId") val activityId: String? = null,
    @Json(name = "requestId") val requestId: String? = null,
    @Json(name = "displayExpirationTime") val displayExpirationTime: String? = null,
    @Json(name = "apiCode") val apiCode: String? = null,
    @Json(name = "spaceCode") val spaceCode: String? = null,
    @Json(name = "recallSpaceCode") val recallSpaceCode:String?=null
    )

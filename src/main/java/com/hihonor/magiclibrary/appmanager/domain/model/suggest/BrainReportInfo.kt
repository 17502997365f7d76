/*
 * Moshi model of five nullable fields, four strings and a boxed Long expiration time, each falling
 * back to null when its JSON key is missing.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.suggest

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrainReportInfo(
    @Json(name = "launchId")
    val launchId: String? = null,
    @Json(name = "requestId")
    val requestId: String? = null,
    @Json(name = "displayExpirationTime")
    val displayExpirationTime: Long? = null,
    @Json(name = "spaceCode")
    val spaceCode: String? = null,
    @Json(name = "recallSpaceCode")
    val recallSpaceCode: String? = null
)

/*
 * Holds four optional addresses for a schedule resource, two for a zip and two for a file, each
 * defaulting to null when its JSON key is absent.
 */
package com.hihonor.contentcard.myschedule.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleUrl(
    @Json(name = "zipUrl")
    val zipUrl: String? = null,
    @Json(name = "realZipUrl")
    val realZipUrl: String? = null,
    @Json(name = "downloadUrl")
    val downloadUrl: String? = null,
    @Json(name = "realFileUrl")
    val realFileUrl: String? = null,
)

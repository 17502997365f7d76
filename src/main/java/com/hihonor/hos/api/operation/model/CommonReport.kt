/*
 * Describes one reported event by its source, type and data strings, with an optional eventId.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi requires the three string fields; eventId stays null when absent.
 */
@JsonClass(generateAdapter = true)
data class CommonReport(
    @Json(name = "eventSource") var eventSource: String,
    @Json(name = "eventType") var eventType: String,
    @Json(name = "eventData") var eventData: String,
    @Json(name = "eventId") var eventId: String?=null
)

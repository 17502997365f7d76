/*
 * Response that Moshi reads, holding the list of report types under "reportTypes".
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportTypesJson(
    @Json(name = "reportTypes") val reportTypes: List<ReportTypeJson>
)

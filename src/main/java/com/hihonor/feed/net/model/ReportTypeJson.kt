/*
 * Holds one report type as an id and a name, both required JSON strings.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ReportTypeJson(
    @Json(name = "id")
    public val id: String,
    @Json(name = "name")
    public val name: String,
)

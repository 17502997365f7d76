/*
 * Data class holding three optional strings, each defaulting to null and bound to a JSON key of
 * the same name; @JsonClass asks Moshi for a generated adapter.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfo(
    @Json(name = "showMaxCount")
    val showMaxCount: String? = null,
    @Json(name = "transMaxCount")
    val transMaxCount: String? = null,
    @Json(name = "spaceSize")
    val spaceSize: String? = null,
)

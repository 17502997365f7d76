/*
 * One key/value pair of space extra configuration; both strings are required and non-null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpaceExtraConfigBean(
    @Json(name = "configKey")
    val configKey: String,
    @Json(name = "configValue")
    val configValue: String
)

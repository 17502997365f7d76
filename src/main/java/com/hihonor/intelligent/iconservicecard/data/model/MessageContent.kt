/*
 * Moshi maps this data class to JSON keys of the same names; all three properties are nullable and
 * have no defaults.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageContent(
    @Json(name = "globalVersion")
    val globalVersion: String?,
    @Json(name = "configType")
    val configType: String?,
    @Json(name = "pullNoticeContent")
    val pullNoticeContent: PullNoticeContent?,
)

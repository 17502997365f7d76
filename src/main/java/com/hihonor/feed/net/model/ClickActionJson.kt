/*
 * Holds a click event: the info it came from, which may be null, and a required event time.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.InfoIdJson

@JsonClass(generateAdapter = true)
data class ClickActionJson(
    @Json(name = "fromInfoId")
    val fromInfoId: InfoIdJson?,
    @Json(name = "eventTime")
    val eventTime:Long
)

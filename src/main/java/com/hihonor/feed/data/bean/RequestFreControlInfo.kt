/*
 * Request-side wrapper holding a mutable list of FreqCtrlFilterParams, empty unless JSON supplies
 * one.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestFreControlInfo(
    @Json(name = "freqCtrFilterParam") var freqCtrFilterParam: List<FreqCtrlFilterParams> = emptyList(),
)

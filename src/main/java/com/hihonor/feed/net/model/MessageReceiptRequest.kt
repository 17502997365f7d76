/*
 * Request body that lists delivery statuses for one media value; Moshi generates its adapter.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageReceiptRequest(
    @Json(name = "media")
    val media: String,
    @Json(name = "statuses")
    val statuses: List<StatusJson>,
)

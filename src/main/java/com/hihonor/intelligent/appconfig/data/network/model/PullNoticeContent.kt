/*
 * A key and value pair of nullable strings with no defaults, so the constructor always needs both
 * arguments.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PullNoticeContent(
    @Json(name = "key")
    val key: String?,
    @Json(name = "value")
    val value: String?
)

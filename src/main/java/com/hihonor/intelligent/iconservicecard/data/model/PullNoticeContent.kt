/*
 * Holds one optional key and value pair, read from and written to JSON under the names key and
 * value.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PullNoticeContent(
    // 具体标识
    @field:Json(name = "key")
    val key: String?,
    // 具体内容
    @field:Json(name = "value")
    val value: String?
)

/*
 * Holds a mutable code and title pair, both nullable and null by default.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tags(
    @Json(name = "code")
    var code: String? = null,
    @Json(name = "title")
    var title: String? = null
)

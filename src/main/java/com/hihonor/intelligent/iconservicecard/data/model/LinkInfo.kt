/*
 * Wraps an optional list of LinkList entries, which is null when the key is missing.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkInfo(
    @Json(name = "linkList")
    val linkList: List<LinkList>? = null
)

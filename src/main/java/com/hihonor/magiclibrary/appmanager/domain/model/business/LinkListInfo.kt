/*
 * Wraps an optional list of LinkItemInfo under the JSON key "linkList", null when absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkListInfo(
    @field:Json(name = "linkList")
    val linkList: List<LinkItemInfo>? = null
)

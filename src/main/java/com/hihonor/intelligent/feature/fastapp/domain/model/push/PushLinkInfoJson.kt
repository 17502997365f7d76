package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * linkList defaults to null, so a missing key and an explicit null read the same.
 */
@JsonClass(generateAdapter = true)
data class PushLinkInfoJson(
    @Json(name = "linkList")
    val linkList: List<PushLinkListJson>? = null
)

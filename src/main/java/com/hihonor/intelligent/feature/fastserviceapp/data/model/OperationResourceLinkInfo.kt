/*
 * Wraps an optional list of Links read from the JSON key linkList.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationResourceLinkInfo(
    @Json(name = "linkList")
    val linkList: List<Links>?,
)

/*
 * Moshi JSON model whose resourceTypes key maps to the supResourceType list.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Filter(
    @Json(name = "resourceTypes")
    val supResourceType: List<String>?
)

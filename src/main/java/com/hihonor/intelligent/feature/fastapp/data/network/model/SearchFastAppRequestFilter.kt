/*
 * Optional filter nested in SearchFastAppRequest; either list is null when its key is absent.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchFastAppRequestFilter(
    @Json(name = "serviceTypes")
    val serviceTypes: List<String>?,

    @Json(name = "recallChannel")
    val recallChannel: List<String>?,
)

/*
 * Groups the list of supported Businesses entries; the list defaults to null.
 */
package com.hihonor.intelligent.feature.push.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportBusiness(
    @Json(name = "businesses")
    val businesses: List<Businesses>? = null
)

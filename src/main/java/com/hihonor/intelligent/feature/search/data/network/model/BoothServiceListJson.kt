/*
 * Moshi model pairing a client id with its nullable list of services; either field may be absent.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BoothServiceListJson(
    @field:Json(name = "clientId")
    val clientId: String?,
    @field:Json(name = "serviceList")
    val serviceList: List<ServiceListJson>?,
)

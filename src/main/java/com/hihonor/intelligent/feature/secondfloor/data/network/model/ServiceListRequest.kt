/*
 * Internal model with one optional string list, clientIdList, defaulting to null.
 */
package com.hihonor.intelligent.feature.secondfloor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ServiceListRequest(
    @Json(name = "clientIdList")
    val clientIdList: List<String>? = null,
)

/*
 * Request body sent to the network, holding service IDs (empty list by default) and an optional
 * integer flag.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadServicesRequest(
    @Json(name = "serviceIds")
    val serviceIds: List<String> = mutableListOf(),
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int? = null
)

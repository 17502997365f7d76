/*
 * Holds an optional serviceName string, null when the JSON omits it.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceNameBlackInfo(
    @Json(name = "serviceName")
    val serviceName: String? = null,
)

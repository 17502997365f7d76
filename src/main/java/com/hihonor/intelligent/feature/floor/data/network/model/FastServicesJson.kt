/*
 * Holds one fast-service entry's position and owner strings, each null when absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FastServicesJson(
    @Json(name = "position") val position: String? = null,
    @Json(name = "owner") val owner: String? = null,
)

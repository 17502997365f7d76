/*
 * Moshi model holding an optional serviceKey string, null when JSON omits it.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceNativeParam(
    @Json(name = "serviceKey")
    val serviceKey: String? = null
)

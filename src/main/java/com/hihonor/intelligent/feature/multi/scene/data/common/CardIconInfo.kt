/*
 * JSON model for a card icon: all three fields are optional and default to null when absent.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardIconInfo(
    @Json(name = "type") val type: String? = null,
    @Json(name = "icon") val icon: String? = null,
    @Json(name = "resourcePkg") val resourcePkg: String? = null
)

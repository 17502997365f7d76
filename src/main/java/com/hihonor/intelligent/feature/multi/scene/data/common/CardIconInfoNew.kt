/*
 * Holds one icon entry for a card as a service id, a type and an icon string, all optional and
 * null by default.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardIconInfoNew(
    @field:Json(name = "serviceId") val serviceId: String? = null,
    @field:Json(name = "type") val type: String? = null,
    @field:Json(name = "icon") val icon: String? = null
)

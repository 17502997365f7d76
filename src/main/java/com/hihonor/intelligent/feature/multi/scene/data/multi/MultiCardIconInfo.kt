/*
 * Type and icon strings for a card, both optional and mapped from JSON.
 */
package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiCardIconInfo(@Json(name = "type") val type: String? = null, @Json(name = "icon")
val icon: String? = null) {
}

/*
 * Holds one menu entry as six optional strings, each bound to the same-named JSON key and null
 * when that key is missing.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecommendMenusJson(
    @Json(name = "itemName") val itemName: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "itemIconUrl") val itemIconUrl: String? = null,
    @Json(name = "linkType") val linkType: String? = null,
    @Json(name = "menuType") val menuType: String? = null,
    @Json(name = "id") val id: String? = null
)

/*
 * Holds one menu item from the network; every property is nullable and defaults to null when its
 * key is absent.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenusJson(
    @Json(name = "itemName") val itemName: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "itemIconUrl") val itemIconUrl: String? = null,
    @Json(name = "linkType") val linkType: Int? = null
)

/*
 * Holds one menu entry decoded from JSON: five optional strings, each read from the key of the
 * same name, each null when its key is absent.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentMenusJson(
    @Json(name = "itemName")
    val itemName: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "itemIconUrl")
    val itemIconUrl: String? = null,
    @Json(name = "linkType")
    val linkType: String? = null,
    @Json(name = "menuType")
    val menuType: String? = null
)

/*
 * Describes one menu entry with a name, link, icon URL, link type and menu type, all optional
 * strings read from JSON keys of the same name.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopMenusJson(

    @Json(name = "itemName")
    val itemName: String? = null,

    @Json(name = "link")
    val link: String? = null,

    @Json(name = "itemIconUrl")
    val itemIconUrl: String? = null,

    @Json(name = "linkType")
    val linkType: String? = null,

    @Json(name = "menuType")
    val menuType: String? = null,
)

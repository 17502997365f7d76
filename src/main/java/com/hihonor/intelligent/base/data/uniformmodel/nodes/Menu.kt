/*
 * Describes one menu entry that Moshi decodes, and every field is a nullable string, including the
 * link.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Menu(
    @Json(name = "id")
    val id: String?,
    @Json(name = "menuType")
    val menuType: String?,
    @Json(name = "link")
    val link: String?,
    @Json(name = "itemName")
    val itemName: String?
)

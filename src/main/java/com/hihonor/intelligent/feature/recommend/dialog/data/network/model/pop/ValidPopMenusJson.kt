package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds five optional string values, each read from the JSON key of the same name; every field
 * defaults to null when its key is missing.
 */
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
    val menuType: String? = null
)

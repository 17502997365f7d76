package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 常驻菜单远程json 实体对象
 *
 */
@JsonClass(generateAdapter = true)
data class PermanentMenusJson(
    @Json(name = "itemName") val itemName: String? = null,
    @Json(name = "link") val link: String? = null,
    @Json(name = "itemIconUrl")
    val itemIconUrl: String? = null,
    @Json(name = "linkType") val linkType: String? = null,
    @Json(name = "menuType") val menuType: String? = null
)

/*
 * Wraps an optional list of Menu entries read from the menuList key.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardMenuInfo(
    @Json(name = "menuList")
    val menuList: List<Menu>?
)

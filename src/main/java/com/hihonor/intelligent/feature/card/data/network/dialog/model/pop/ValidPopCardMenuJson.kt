/*
 * Wraps an optional list of ValidPopMenusJson entries under the JSON key menuList, null by
 * default.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardMenuJson(
    @Json(name = "menuList")
    val menuList: List<ValidPopMenusJson>? = null
) {
    override fun toString(): String = "ValidPopCardMenuJson(menuList=$menuList)"
}

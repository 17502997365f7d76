/*
 * Wraps the card's optional menu list, which is read from the menuList key.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardMenuJson(
    @Json(name = "menuList") val menuList: List<ValidPopMenusJson>? = null
)

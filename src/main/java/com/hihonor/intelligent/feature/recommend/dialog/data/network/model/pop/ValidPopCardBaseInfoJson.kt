/*
 * Holds card fields read from JSON, all nullable with null defaults; the JSON keys cardSize and
 * pState map to the properties size and pstate.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopCardBaseInfoJson(
    @Json(name = "cardId")
    val cardId: String? = null,
    @Json(name = "cardSize")
    val size: String? = null,
    @Json(name = "serviceId")
    val serviceId: String? = null,
    @Json(name = "pState")
    val pstate: String? = null
)

package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both slogans default to null, so missing keys still parse.
 */
@JsonClass(generateAdapter = true)
data class ValidPopContentJson(
    @Json(name = "popMainSlogan")
    val popMainSlogan: String? = null,
    @Json(name = "popSubSlogan")
    val popSubSlogan: String? = null
)

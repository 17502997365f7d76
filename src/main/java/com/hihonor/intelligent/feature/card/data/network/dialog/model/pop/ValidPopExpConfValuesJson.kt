/*
 * Holds an optional integer popFlag read from the JSON key of the same name.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopExpConfValuesJson(
    @Json(name = "popFlag")
    val popFlag: Int? = null
)

/*
 * Holds the name of the app a pop belongs to, or null when the JSON omits it.
 */
package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBelongAppInfoJson(
    @Json(name = "appName") val appName: String? = null
)

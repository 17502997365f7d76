/*
 * Wraps a single nullable app name read from the JSON key appName, defaulting to null.
 */
package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidPopBelongAppInfoJson(
    @Json(name = "appName")
    val appName: String? = null
)

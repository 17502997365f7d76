/*
 * Holds one search category read from JSON: a code, a name and a desc value of any type.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FastAppSearchCategory(
    @Json(name = "code") val code: String?,
    @Json(name = "desc") val desc: Any?,
    @Json(name = "name") val name: String?
)

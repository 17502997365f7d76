/*
 * Holds one category object as parsed from JSON; code, name and desc are all nullable, so a
 * missing key leaves that property null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoriesJson(
    @Json(name = "code")
    val code: String?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "desc")
    val desc: String?
)

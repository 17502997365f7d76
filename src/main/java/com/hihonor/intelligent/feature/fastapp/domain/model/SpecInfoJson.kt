/*
 * Has the same two nullable string fields as SpecInfo, under the same JSON keys, but as a separate
 * type.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpecInfoJson(
    @field:Json(name = "showMaxCount") val showMaxCount: String?,
    @field:Json(name = "specType") val specType: String?
)

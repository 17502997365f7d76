/*
 * Holds optional sort and position strings, mapped from same-named JSON keys.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnchorlessInfo(
    @field:Json(name = "sort")
    val sort: String?,
    @field:Json(name = "position")
    val position: String?
)

/*
 * Holds three optional group strings: title, strategy and id. Each defaults to null, so any JSON
 * key may be omitted.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupStrategy(
    @Json(name = "groupTitle") val groupTitle: String? = null,
    @Json(name = "groupStrategy") val groupStrategy: String? = null,
    @Json(name = "groupId") val groupId: String? = null
)

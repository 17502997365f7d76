/*
 * Holds a group's title, strategy and id as optional strings defaulting to null, mapped by Moshi
 * to JSON keys of the same names.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupStrategy(
    @Json(name = "groupTitle") val groupTitle: String? = null,
    @Json(name = "groupStrategy") val groupStrategy: String? = null,
    @Json(name = "groupId") val groupId: String? = null
)

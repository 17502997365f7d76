/*
 * Holds a group's title, strategy and id for Moshi; each is nullable and is null when absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupStrategy(
    @Json(name = "groupTitle") val groupTitle: String? = null,
    @Json(name = "groupStrategy") val groupStrategy: String? = null,
    @Json(name = "groupId") val groupId: String? = null
)

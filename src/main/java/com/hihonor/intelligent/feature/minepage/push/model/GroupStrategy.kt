/*
 * Moshi model for a notification group: optional title, strategy and id strings, each null when
 * absent from the JSON.
 */
package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupStrategy(
    @Json(name = "groupTitle")
    val groupTitle: String? = null,
    @Json(name = "groupStrategy")
    val groupStrategy: String? = null,
    @Json(name = "groupId")
    val groupId: String? = null
)

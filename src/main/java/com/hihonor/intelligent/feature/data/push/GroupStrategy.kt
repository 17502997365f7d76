package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * GroupStrategy
 */
@JsonClass(generateAdapter = true)
data class GroupStrategy(
    @Json(name = "groupTitle")
    val groupTitle: String? = null,
    @Json(name = "groupStrategy")
    val groupStrategy: String? = null,
    @Json(name = "groupId")
    val groupId: String? = null
)

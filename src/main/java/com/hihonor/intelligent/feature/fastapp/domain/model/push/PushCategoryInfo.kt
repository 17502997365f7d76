/*
 * Holds one optional leaf category name read from JSON, defaulting to null when absent.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushCategoryInfo(
    @Json(name = "leafCategoryName")
    val leafCategoryName: String? = null
)

/*
 * Identifies a source by an optional type and an optional id, both null by default, so either can
 * be left out.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SourceModel(
    @Json(name = "sourceType")
    val sourceType: String? = null,
    @Json(name = "sourceId")
    val sourceId: String? = null
)

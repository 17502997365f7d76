package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Source request model.
 *
 * @property sourceType type of the source
 * @property sourceId id of the source
 */
@JsonClass(generateAdapter = true)
data class SourceRequest(

    @Json(name = "sourceType")
    val sourceType: String? = null,

    @Json(name = "sourceId")
    val sourceId: String? = null,
)

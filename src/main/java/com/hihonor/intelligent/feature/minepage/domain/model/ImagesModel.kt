/*
 * Holds a diagram URL and a background URL, both required and non-null, read from JSON by Moshi.
 */
package com.hihonor.intelligent.feature.minepage.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImagesModel(
        @Json(name = "diagramUrl")
        val diagramUrl: String,
        @Json(name = "backgroundUrl")
        val backgroundUrl: String,
        )

package com.hihonor.intelligent.feature.minepage.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Mine Intelligent Page Module Request Data Class
 *
 */
@JsonClass(generateAdapter = true)
data class ModuleRequest(
    @Json(name = "sourceType")
    val sourceType: String,
)

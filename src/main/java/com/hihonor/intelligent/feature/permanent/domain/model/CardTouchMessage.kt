/*
 * Optional content URL and service id, both nullable and serialized under their own property names
 * by Moshi.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CardTouchMessage(
    @field:Json(name = "contentUrl")
    val contentUrl: String?,
    @field:Json(name = "serviceId")
    val serviceId: String?
)

package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A parcel-state push: which business and message it is, and the parcel it is about.
 */
@JsonClass(generateAdapter = true)
data class ExpressStateBean(
    @Json(name = "businessType")
    val businessType: String?,
    @Json(name = "content")
    val content: Content?,
    @Json(name = "msgType")
    val msgType: String?,
)

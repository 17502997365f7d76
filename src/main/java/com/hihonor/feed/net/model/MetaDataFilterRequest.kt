/*
 * Filter wrapper whose only field, categoryType, defaults to null when it is absent from the JSON.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaDataFilterRequest(
    @Json(name = "categoryType")
    val categoryType: CategoryTypeRequest? = null,
)

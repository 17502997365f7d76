/*
 * Wraps a single optional extInfo string mapped from JSON by Moshi.
 */
package com.hihonor.hos.api.operation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupInfo (
    @Json(name = "extInfo") var extInfo: String?=null
)

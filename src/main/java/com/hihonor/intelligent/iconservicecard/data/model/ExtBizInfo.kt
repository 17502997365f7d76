/*
 * Holds one optional string, read from the JSON key resourceSource and null when absent.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtBizInfo(
    @field:Json(name = "resourceSource") val resourceSource: String? = null
)

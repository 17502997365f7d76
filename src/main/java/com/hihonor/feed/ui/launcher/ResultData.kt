/*
 * Holds six nullable fields, each defaulting to null, which Moshi maps to JSON keys of the same
 * names using a generated adapter.
 */
package com.hihonor.feed.ui.launcher

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResultData(
    @Json(name = "requestCode") val requestCode: Int? = null,
    @Json(name = "categoryId") val categoryId: String? = null,
    @Json(name = "infoId") val infoId: String? = null,
    @Json(name = "infoClass") val infoClass: String? = null,
    @Json(name = "uniqueId") val uniqueId: String? = null,
    @Json(name = "viewType") val viewType: String? = null
)

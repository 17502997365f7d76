/*
 * Request body for report types that carries cpId alongside the BaseRequest parameters.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportTypesRequest(
    @Json(name = "cpId") val cpId: String
) : BaseRequest()

/*
 * Holds up to three PrdImageJson entries, large, medium and small, each null until it is set or
 * read from JSON.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PrdImageUrlJson {
    @Json(name = "large")
    var large: PrdImageJson? = null

    @Json(name = "medium")
    var medium: PrdImageJson? = null

    @Json(name = "small")
    var small: PrdImageJson? = null
}

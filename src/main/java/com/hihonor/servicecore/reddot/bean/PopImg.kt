/*
 * Holds one nullable realFileUrl string mapped to the JSON key of the same name.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopImg(
    @Json(name = "realFileUrl")
    val realFileUrl: String?
)

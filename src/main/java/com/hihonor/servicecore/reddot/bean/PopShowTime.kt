/*
 * Holds two nullable strings, customize and forever, each mapped to the JSON key of the same name.
 */
package com.hihonor.servicecore.reddot.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopShowTime(
    @Json(name = "customize")
    val customize: String?,
    @Json(name = "forever")
    val forever: String?
)

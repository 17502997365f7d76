/*
 * Pairs a required biz string with a required adUnitId, both read from same-named JSON keys.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiversionBean(
    @field:Json(name = "biz") val biz:String,
    @field:Json(name = "adUnitId") val adUnitId:String
)

/*
 * Request payload pairing a req_id string with a data list of strings, both defaulting to null
 * when omitted.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class HosDatabaseParam(
    @Json(name = "req_id")
    val reqId: String? = null,
    @Json(name = "data")
    val dataList: List<String>? = null,
)

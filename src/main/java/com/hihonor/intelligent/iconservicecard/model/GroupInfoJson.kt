/*
 * Models a JSON object with an optional string "configWeight" and an optional "distinctNameList"
 * array of ServiceNameBlackInfo, both defaulting to null.
 */
package com.hihonor.intelligent.iconservicecard.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupInfoJson(
    @Json(name = "configWeight")
    val configWeight: String? = null,
    @Json(name = "distinctNameList")
    val distinctNameList: List<ServiceNameBlackInfo>? = null,
)

/*
 * Response body holding two optional lists, parsed by its generated Moshi adapter; each list is
 * null when absent.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppRemainList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectTabListJson(
    @Json(name = "remainServiceList") val remainServiceList: List<FastAppRemainList>?,
    @Json(name = "serviceList") val serviceList: List<FastAppJson>?
)

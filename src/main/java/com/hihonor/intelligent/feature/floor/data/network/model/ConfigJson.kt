/*
 * Models the configuration response for Moshi as five optional members, each null when its key is
 * absent, with JSON key names fixed by @Json.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ConfigJson(
    @Json(name = "infoFlow") val infoFlow: InfoFlowJson? = null,
    @Json(name = "fastServices") val fastServices: List<FastServicesJson>? = null,
    @Json(name = "searchHotWord") val searchHotWord: SearchHotWordJson? = null,
    @Json(name = "agCardAppBlacklist") val agCardAppBlacklist: List<String>? = null,
    @Json(name = "floorDataVoList") val floorDataVoList: List<FloorItemJson>? = null
)

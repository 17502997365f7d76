/*
 * Moshi model for a JSON object with two optional lists, areaList and presetSpaceInfos, each null
 * when absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaDataJson(
    @Json(name = "areaList") val areaList: List<AreaListJson>? = null,
    @Json(name = "presetSpaceInfos") val presetSpaceInfos: List<PresetSpaceInfoListJson>? = null,
) {}

/*
 * One area entry with a nullable areaCode, areaDesc, appId and a nested spaceInfos list, all null
 * by default and mapped under the annotated key names.
 */
package com.hihonor.intelligent.feature.fastserviceapp.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaListJson(
    @Json(name = "areaCode")
    val areaCode: String? = null,
    @Json(name = "areaDesc")
    val areaDesc: String? = null,
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>? = null
)

/*
 * Describes an area by code, description and app ID, plus its list of SpaceInfoJson entries; every
 * field is nullable and defaults to null.
 */
package com.hihonor.feed.data.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AreaListJson (

    @Json(name = "areaCode")
    val areaCode: String? = null,

    @Json(name = "areaDesc")
    val areaDesc: String? = null, // 区域描述

    @Json(name = "appId")
    val appId: String? = null,

    @Json(name = "spaceInfos")
    val spaceInfos: List<SpaceInfoJson>? = null

)

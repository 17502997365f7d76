package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 网络请求获取的Hos Data Json数据包含的字段.
 */
@JsonClass(generateAdapter = true)
data class HosDataJson(
    @Json(
        name = "areaList"
    )
    val areaList: Any?,
    @Json(
        name = "presetSpaceInfos"
    )
    val presetSpaceInfos: Any?
)

package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 地址信息实体类
 *
 * @property cityCode 城市编码
 */
@JsonClass(generateAdapter = true)
data class LocInfoFastApp(
        @Json(name = "cityCode")
        val cityCode: String?
)

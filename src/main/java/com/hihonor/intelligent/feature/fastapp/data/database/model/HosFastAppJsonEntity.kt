package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 返回数据解析
 *
 * @property reqId 请求id
 * @property data 返回的数据列表
 */
@JsonClass(generateAdapter = true)
data class HosFastAppJsonEntity(
        @Json(name = "req_id")
        val reqId: String? = null,
        @Json(name = "data")
        val data: List<String>? = null
)

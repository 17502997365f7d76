package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 查询频道列表请求
 */
@JsonClass(generateAdapter = true)
data class QueryServiceListRequest(

    @field:Json(name = "clientIdList")
    val clientIdList: List<String>? = null,
)

package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonClass

/**
 * 历史记忆列表查询请求参数
 */
@JsonClass(generateAdapter = true)
data class PageListHistoryRequestParam(
    val pageNo: Int = 1,
    val limit: Int = 10
)

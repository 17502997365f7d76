package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 内存区间配置 **/
@JsonClass(generateAdapter = true)
data class MemoryIntervalConfigJson(
    @Json(name = "memoryList")
    val memoryList: List<MemoryIntervalJson>? = null,
)

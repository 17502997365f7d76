package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 预处理结果模型。
 */
@JsonClass(generateAdapter = true)
class PreProcessResultModel(
    /**
     * 预处理任务的结果
     */
    @param:Json(name = "preTaskResult") val preTaskResult: String
)

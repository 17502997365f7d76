package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 记忆安全检查结果
 */
@JsonClass(generateAdapter = true)
data class MemorySafeCheckResult(
    val grade: Int? = null
)

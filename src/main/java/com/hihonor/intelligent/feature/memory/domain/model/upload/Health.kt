package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 健康数据
 *
 */
@JsonClass(generateAdapter = true)
data class Health(
    var healthClock: MemoryHealthClock? = null,
    var healthData: MemoryHealthData? = null
)

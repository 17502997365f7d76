package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 睡眠打卡
 */
@JsonClass(generateAdapter = true)
data class MemorySleepClock(
    val finishStatus: Boolean,
    val totalDays: Int
)

package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 睡眠零碎小憩
 */
@JsonClass(generateAdapter = true)
data class MemorySleepSporadic(
    val awakeTimes: Int,
    val deepSleep: Int,
    val lightSleep: Int,
    val nightSleep: Int,
    val remSleep: Int,
    val sleepQuality: Int,
    val sleepTimestamp: Long,
    val sporadicNaps: Int,
    val time: Long,
    val wakeupTimestamp: Long,
    val wideAwake: Int,
    val unit: String
)

/*
 * Groups a required schedule count with two required Long timestamps for the current day.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryToday(
    val todayScheduleCount: Int,
    val todayStartTimeStamp: Long,
    val todayLatestEndTimeStamp: Long
)

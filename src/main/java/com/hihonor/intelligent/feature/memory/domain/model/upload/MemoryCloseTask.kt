package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 关闭任务数量
 */
@JsonClass(generateAdapter = true)
data class MemoryCloseTask(
    val scheduleCloseTaskCount: Int?,
    val scheduleCloseTask: List<ScheduleTask>?,
)

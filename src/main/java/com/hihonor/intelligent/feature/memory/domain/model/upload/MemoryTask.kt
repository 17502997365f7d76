/*
 * Pairs an optional schedule task count with an optional list of ScheduleTask entries.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryTask(
    val scheduleTaskCount: Int?,
    val scheduleTask: List<ScheduleTask>?
)

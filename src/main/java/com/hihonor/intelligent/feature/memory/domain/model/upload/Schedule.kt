/*
 * Moshi model that groups tasks, countdowns, festivals and today entries into one schedule.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * Keys missing from the JSON keep these defaults: null or an empty list.
 */
@JsonClass(generateAdapter = true)
data class Schedule (
    /**
     * 任务内容
     */
    var closeTask: MemoryCloseTask? = null,
    /**
     * 倒数日内容
     */
    var countdown: List<MemoryCountdown> = emptyList(),
    /**
     * 节气内容
     */
    var festival: List<MemoryFestival> = emptyList(),
    /**
     * 日程信息
     */
    var task: MemoryTask ? = null,
    var today: List<MemoryToday> = emptyList()
)

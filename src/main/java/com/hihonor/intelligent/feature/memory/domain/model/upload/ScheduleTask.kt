package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 任务
 * @param title 标题
 * @param time 时间
 */
@JsonClass(generateAdapter = true)
data class ScheduleTask(
    val title: String,
    val time: Long,
)

package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 记忆跑步室外数据
 *
 * @property distance 距离
 * @property sportTime 运动时长
 * @property stepCadence 步频
 * @property time 时间
 */
@JsonClass(generateAdapter = true)
data class MemoryRunningOutDoor(
    val distance: Int?,
    val sportTime: Int?,
    val stepCadence: Int?,
    val time: Long?
)

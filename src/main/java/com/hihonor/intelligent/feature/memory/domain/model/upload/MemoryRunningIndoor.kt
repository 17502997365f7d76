package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 记忆跑步室内数据
 *
 * @property distance 距离
 * @property sportTime 运动时长
 * @property stepCadence 步频
 * @property time 时间
 */
@JsonClass(generateAdapter = true)
data class MemoryRunningIndoor(
    val distance: Int?,
    val sportTime: Int?,
    val stepCadence: Int?,
    val time: Long?
)

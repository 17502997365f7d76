package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * Memory riding
 *
 * @property distance 距离
 * @property sportTime 运动时长
 * @property time 运动时间
 */
@JsonClass(generateAdapter = true)
data class MemoryRiding(
    val distance: Int?,
    val sportTime: Int?,
    val time: Long?
)

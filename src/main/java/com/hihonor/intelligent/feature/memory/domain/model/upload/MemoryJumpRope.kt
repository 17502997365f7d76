/*
 * Holds one jump-rope record. All four fields are nullable with no defaults, so each must be
 * passed, possibly as null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryJumpRope(
    val number: Int?, // 跳绳个数
    val calorie: Float?, // 卡路里
    val sportTime: Int?, // 跳绳时长
    val time: Long?, // 开始时间
)

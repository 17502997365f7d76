package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 卡路里
 */
@JsonClass(generateAdapter = true)
data class MemoryCalorie(
    val calorieTarget: Int, // 当前卡路里目标值
    val calorieTotalKal: Float, // 卡路里
    val time: Long, // 采集时间 时间戳，整型number
    val unit: String,// 单位
)

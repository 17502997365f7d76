package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 体温
 */
@JsonClass(generateAdapter = true)
data class MemoryBodyTemp(
    val avgValue: Float, // 平均体温
    val maxValue: Float, // 最高体温
    val minValue: Float, // 最低体温
    val time: Long, // 采集时间..时间戳，整型number
    val unit: String,// 体温单位
)

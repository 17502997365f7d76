package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 血糖
 */
@JsonClass(generateAdapter = true)
data class MemoryBloodSugar(
    val measureValue: Float, // 血糖测试值
    val time: Long,// 采集时间 时间戳，整型number
    val unit: String,// 血糖单位
)

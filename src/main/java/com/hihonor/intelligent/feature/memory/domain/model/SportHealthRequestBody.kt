package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonClass

/**
 * 运动或者健康数据请求
 * @param type 类型
 * @param startTime 起始时间
 * @param endTime 结束时间
 */
@JsonClass(generateAdapter = true)
data class SportHealthRequestBody(
    val type: Int,
    val startTime: String,
    val endTime: String,
    val pageSize: Int = -1
)

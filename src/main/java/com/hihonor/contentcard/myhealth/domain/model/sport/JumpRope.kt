package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

/**
 * 跳绳统计数据结构
 *
 */

@JsonClass(generateAdapter = true)
data class JumpRope (
    var timestamp: Long = 0,// 时间戳
    val number: Int,// 跳绳次数
    val calorie: Float,// 卡路里
    val sportTime: Int,// 运动时间
    val sportType: Int = -1//运动类型
)

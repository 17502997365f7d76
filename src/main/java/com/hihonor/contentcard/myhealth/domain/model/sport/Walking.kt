/*
 * Moshi-serializable walking record; distance, stepCadence and sportTime are required, while
 * timestamp and sportType default.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Walking(
    var timestamp: Long = 0L, // 时间戳
    val distance: Int, // 距离
    val stepCadence: Int, // 步频
    val sportTime: Int, // 运动时长
    val sportType: Int = -1 // 运动类型
)

package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass
import unnamed.FlagConfig

/**
 * 运动时长统计数据结构
 *
 */
@JsonClass(generateAdapter = true)
data class ExerciseLengthStatistics (
    var timestamp: Long = 0,//时间戳

    var walkDuration: Int = -1,//步行时长，默认-1
    var runDuration: Int = -1,//跑步时长，默认-1
    var rideDuration: Int = -1,// 骑行时长，默认-1
    var workoutDuration: Int = -1,//训练时长，默认-1
    var swimDuration: Int = -1,//游泳时长，默认-1
    var targetWorkoutDuration: Int = -1,//目标训练时长，默认-1
    var unknownDuration: Int = -1//其他运动，默认-1
) : FlagConfig(102)

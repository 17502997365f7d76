/*
 * Nullable record ID, start time and sport type, serialised by a Moshi-generated JSON adapter.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExerciseParamForJump (
    val recordId: String?,// 记录ID
    val startTime: Int?,// 开始时间
    val sportType: Int?// 运动类型
)

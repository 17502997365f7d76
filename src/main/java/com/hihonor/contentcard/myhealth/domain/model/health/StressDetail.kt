package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

/**
 * 压力测量记录：测量时间、压力分数、压力等级
 */

@JsonClass(generateAdapter = true)
data class StressDetail(
    var measureTime: Long = 0, var score: Int = -1, var grade: Int = -1
)

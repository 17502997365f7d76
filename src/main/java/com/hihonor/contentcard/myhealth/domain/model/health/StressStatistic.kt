/*
 * Holds the start and end time and the maximum, minimum and average stress score of one
 * measurement period, each defaulting to -1.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StressStatistic(

	val startTime: Long = -1L,  // 测量周期内开始时间

	val endTime: Long = -1L,   // 测量周期内结束时间

	var maxScore: Int = -1,   // 测量周期内压力最高值

	var minScore: Int = -1,   // 测量周期内压力最低值

	var avgScore: Int = -1    // 测量周期内压力平均值

) {
}

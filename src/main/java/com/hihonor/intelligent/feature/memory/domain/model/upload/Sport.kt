package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * 体动
 * @param actionHours 体动时长
 * @param calorie 热量
 * @param exerciseLength 运动时长
 * @param recentSport 最近运动
 * @param step 步数
 */
@JsonClass(generateAdapter = true)
data class Sport(
    /** 体动时长 */
    var actionHours: List<MemoryActionHours> = listOf(),
    /** 热量 */
    var calorie: List<MemoryCalorie> = listOf(),
    /** 运动时长 */
    var exerciseLength: List<MemoryExerciseLength> = listOf(),
    /** 最近运动 */
    var recentSport: MemoryRecentSport? = null,
    /** 步数 */
    var step: List<MemoryStep> = listOf(),
)

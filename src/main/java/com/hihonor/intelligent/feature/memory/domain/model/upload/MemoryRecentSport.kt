/*
 * Groups recent data for five activities: riding, indoor running, outdoor running, walking and
 * jump rope, each a required field of its own type.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryRecentSport(
    val riding: MemoryRiding,
    val runningIndoor: MemoryRunningIndoor,
    val runningOutDoor: MemoryRunningOutDoor,
    val walking: MemoryWalking,
    val jumpRope: MemoryJumpRope,
)

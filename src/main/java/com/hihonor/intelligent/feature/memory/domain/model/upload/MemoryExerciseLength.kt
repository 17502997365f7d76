package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

/**
 * Movement duration
 */
@JsonClass(generateAdapter = true)
data class MemoryExerciseLength(
    /**
     * Cycling duration
     */
    val rideDuration: Int,
    /**
     * Running duration
     */
    val runDuration: Int,
    /**
     * Walking duration
     */
    val walkDuration: Int,
    /**
     * Duration of unclassified movement
     */
    val unknownDuration: Int,
    val time: Long
)

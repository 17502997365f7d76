/*
 * Holds optional storage figures, a score and a unit; every property is nullable, so any of them
 * may be absent.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemorySystemData(
    val leftData: String?,
    val storageSpaceRemaining: Double?,
    val storagePercentage: Double?,
    val systemScore: Int?,
    val unit: String?
)

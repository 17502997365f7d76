/*
 * Holds one required safety check result that Moshi reads from and writes to JSON.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryMarketSafe(
    val safeCheckResult: MemorySafeCheckResult,
)

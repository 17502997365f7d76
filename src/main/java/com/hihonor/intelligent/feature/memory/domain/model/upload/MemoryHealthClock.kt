/*
 * Mutable pair of optional sleep and water clocks, both defaulting to null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryHealthClock(
    var sleepClock: MemorySleepClock? = null,
    var waterClock: MemoryWaterClock? = null,
)

/*
 * Holds a required list of MemoryShowdetail entries and a required MemoryTotal.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryUsage(
    val showdetails: List<MemoryShowdetail>,
    val total: MemoryTotal,
)

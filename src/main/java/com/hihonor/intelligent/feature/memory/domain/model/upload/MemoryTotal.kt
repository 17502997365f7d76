/*
 * Wraps a single optional text value, which may be null.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryTotal(
    val text: String?
)

/*
 * Pairs an optional app name with an optional text.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryShowdetail(
    val appName: String?,
    val text: String?
)

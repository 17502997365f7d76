/*
 * Holds an optional summary text and an end flag, read and written as JSON.
 */
package com.hihonor.intelligent.feature.memory.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryMessage(val summary: String? = null, val isEnd: Boolean? = false)

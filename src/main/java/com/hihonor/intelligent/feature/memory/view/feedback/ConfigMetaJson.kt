/*
 * Holds the parsed "nfList" array as the property value, null when the key is absent.
 */
package com.hihonor.intelligent.feature.memory.view.feedback

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigMetaJson(
    @Json(name = "nfList")
    val value: List<MemoryFeedBackWord>? = null,
)

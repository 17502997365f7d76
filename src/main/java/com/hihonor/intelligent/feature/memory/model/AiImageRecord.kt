/*
 * Image record data: an optional string list plus a required string-keyed map of AiImageSize
 * values.
 */
package com.hihonor.intelligent.feature.memory.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AiImageRecord(
    val passed: List<String>?,
    val sizeMap: Map<String, AiImageSize>
)

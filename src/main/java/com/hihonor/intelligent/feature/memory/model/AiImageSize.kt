/*
 * Image dimensions as two required integers, width and height.
 */
package com.hihonor.intelligent.feature.memory.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AiImageSize(
    val width: Int,
    val height: Int
)

/*
 * Like and dislike flags for feedback, both mutable and false by default.
 */
package com.hihonor.intelligent.feature.memory.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AiNegFeedbackLikeState(
    var isLike: Boolean = false,
    var isDislike: Boolean = false
)

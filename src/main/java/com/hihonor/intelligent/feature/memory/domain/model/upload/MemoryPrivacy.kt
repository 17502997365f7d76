/*
 * Privacy summary made of a description text, a risk flag and a risk count.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryPrivacy(
    val privacyDesc: String,
    val privacyRisks: Boolean,
    val riskNum: Int,
)

package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonClass

/**
 * 记忆总结生成Body
 */
@JsonClass(generateAdapter = true)
data class PersonSummaryBody(
    val sessionId: String? = null,
    val deviceName: String? = null,
    val cardInfo: String? = null,
    val ueoSwitch: String? = null,
)

/*
 * Carries seven optional string fields, each null by default, that Moshi maps to and from a JSON
 * object whose keys match the property names.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HistoryMemoryDetail(
    val sessionId: String? = null,
    val deviceName: String? = null,
    val deviceType: String? = null,
    val type: String? = null,
    val dt: String? = null,
    val cardInfo: String? = null,
    val summary: String? = null
)

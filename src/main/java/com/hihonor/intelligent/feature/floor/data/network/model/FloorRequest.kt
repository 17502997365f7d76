/*
 * Carries an optional device type, serialized to and from the JSON field deviceType.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FloorRequest(
    /**
     * 设备信息
     */
    @field:Json(name = "deviceType")
    val deviceType: String? = null,
)

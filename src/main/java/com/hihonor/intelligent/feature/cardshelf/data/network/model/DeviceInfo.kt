package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [DeviceInfo] ресурс класс
 *
 */
@JsonClass(generateAdapter = true)
data class DeviceInfo(
    // Honor OAID
    @Json(name = "honorOaid")
    val honorOaid: String? = null
)

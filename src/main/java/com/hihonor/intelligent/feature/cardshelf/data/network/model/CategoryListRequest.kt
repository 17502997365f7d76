package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * [CategoryListRequest] ресурс класс
 *
 */
@JsonClass(generateAdapter = true)
data class CategoryListRequest(
    @Json(name = "bizDomain")
    val bizDomain: String? = null,

    // Serialized under the key "privacySwitch"
    @Json(name = "privacySwitch")
    val count: Int? = null,

    @Json(name = "deviceInfo")
    val deviceInfo: DeviceInfo? = null
)

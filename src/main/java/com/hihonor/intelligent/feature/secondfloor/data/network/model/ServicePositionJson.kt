package com.hihonor.intelligent.feature.secondfloor.data.network.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 二楼点位总模型类
 *
 * @param servicePositionList 二楼点位列表
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class ServicePositionJson(
    @Json(name = "data")
    val servicePositionList: ServicePositionListJson?,
)

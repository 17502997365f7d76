package com.hihonor.intelligent.feature.secondfloor.data.network.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 二楼点位总请求类
 *
 * @param clientIdList 二楼请求应用ID列表
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class ServicePositionRequest(
    @Json(name = "clientIds")
    val clientIdList: List<String>? = null
)

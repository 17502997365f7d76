package com.hihonor.intelligent.feature.secondfloor.data.network.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 二楼点位列表模型类
 *
 * @param serviceRowsList 二楼点位二维详情列表
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class ServicePositionListJson(
    @Json(name = "UPSTAIRS_SELECTED")
    val serviceRowsList: List<List<ServicePositionInfoJson>>?,
)

package com.hihonor.intelligent.feature.secondfloor.data.network.model

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 单个点位信息模型类
 *
 * @param servicePositionInfo 点位描述信息
 */
@Keep
@JsonClass(generateAdapter = true)
internal data class ServicePositionInfoJson(
    @Json(name = "operationSubject")
    val servicePositionInfo: String?,
)

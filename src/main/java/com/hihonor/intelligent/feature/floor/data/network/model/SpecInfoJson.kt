package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 描述空间规格信息的网络数据传输对象 (DTO).
 *
 * 此类由 JSON 生成，包含空间的信息.
 * 与 [SpecInfo] 一一对应.
 *
 * @property showMaxCount 最大可见数量限制.
 * @property specType 规格类型标识符.
 */
@JsonClass(generateAdapter = true)
public data class SpecInfoJson(
    @Json(name = "showMaxCount")
    val showMaxCount: Int,
    @Json(name = "specType")
    val specType: String?,
)

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 文件说明：空间信息JSON数据类。
 * 用于反序列化 JSON 空间信息。
 * @param spaceCode 空间编码。
 */
@JsonClass(generateAdapter = true)
data class SpaceInfo(
    @Json(name = "spaceCode") val spaceCode: String?
)

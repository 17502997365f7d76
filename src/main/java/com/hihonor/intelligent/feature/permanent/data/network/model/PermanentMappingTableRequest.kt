package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 映射表请求参数
 *
 */
@JsonClass(generateAdapter = true)
data class PermanentMappingTableRequest(
    @Json(name = "serviceIds") val serviceIds: MutableList<String> = mutableListOf<String>(),
    @Json(name = "serviceKeys") val serviceKeys: MutableList<String> = mutableListOf<String>(),
    @Json(name = "ruleCodes") val ruleCodes: MutableList<String> = mutableListOf<String>()
)

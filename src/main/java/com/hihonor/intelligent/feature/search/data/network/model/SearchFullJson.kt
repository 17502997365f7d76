package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * class SearchFullJson
 */
@JsonClass(generateAdapter = true)
data class SearchFullJson(
    /**
     * 全文搜索结果
     */
    @Json(name = "resourceList")
    val resourceList: MutableList<UniformModel>?
)

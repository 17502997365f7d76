/*
 * Response metadata holding a category list, experiment data and a session id. categoryList has no
 * default, while the other two default to null.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MetaDataJson(
    /** 分类列表 */
    @Json(name = "categoryList")
    val categoryList: List<CategoryListJson>?,
    /** 实验信息 */
    @Json(name = "experiment")
    val experiment: ExperimentJson? = null,
    /** 会话id */
    @Json(name = "sessionId")
    val sessionId: String? = null,
)

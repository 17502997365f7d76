package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushResourceJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 查询推送卡片
 *
 */
@JsonClass(generateAdapter = true)
public data class QueryResourceByBizCodeJson(
    /**
     * 业务码
     */
    @Json(name = "bizCode")
    val bizCode: String? = null,
    /**
     * 是否具有下一页
     */
    @Json(name = "hasMore")
    val hasMore: Boolean? = null,
    /**
     * 资源信息列表
     */
    @Json(name = "resources")
    val resources: List<PushResourceJson>? = null,
)

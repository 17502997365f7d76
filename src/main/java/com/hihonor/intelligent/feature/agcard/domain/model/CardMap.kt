package com.hihonor.intelligent.feature.agcard.domain.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 服务卡片信息
 */
@JsonClass(generateAdapter = true)
data class CardMap(
    /**
     * 服务卡片请求ID
     */
    @Json(name = "request_id")
    val requestId: String? = null,
    /**
     * 服务卡片是否有红点
     */
    @Json(name = "has_dot")
    val hasDot: String? = null,
    /**
     * 服务卡片来源类型
     */
    @Json(name = "source_type")
    val sourceType: String? = null,
    /**
     * 服务卡片个数
     */
    @Json(name = "item_count")
    val itemCount: String? = null,
    /**
     * 服务卡片列表详情字符串
     */
    @Json(name = "items")
    val items: String? = null
)

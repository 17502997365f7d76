package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 资源卡片信息数据类。
 *
 * 此类用于封装推送消息资源的卡片详细信息，
 * 目前包含卡片参数信息。
 *
 * @property cardParam 卡片参数，包含卡片的具体配置信息
 */
@JsonClass(generateAdapter = true)
data class ResourceCardInfo(
    /**
     * 卡片参数，包含卡片的具体配置信息。
     *
     * 此字段的JSON属性名称为"cardParam"。
     * 可能为null。
     */
    @Json(name = "cardParam")
    val cardParam: ResourceCardParam? = null
)

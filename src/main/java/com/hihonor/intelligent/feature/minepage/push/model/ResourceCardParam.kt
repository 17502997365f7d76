package com.hihonor.intelligent.feature.minepage.push.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 资源卡片参数数据类。
 *
 * 此类用于封装推送消息资源的卡片参数详细信息，
 * 目前包含原生参数信息。
 *
 * @property nativeParam 原生参数，包含资源的原生配置信息
 */
@JsonClass(generateAdapter = true)
data class ResourceCardParam(
    /**
     * 原生参数，包含资源的原生配置信息。
     *
     * 此字段的JSON属性名称为"nativeParam"。
     * 可能为null。
     */
    @Json(name = "nativeParam")
    val nativeParam: ResourceNativeParam? = null
)

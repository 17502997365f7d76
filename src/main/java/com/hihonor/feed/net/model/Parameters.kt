package com.hihonor.feed.net.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * parameters 参数模型。
 *
 * @property appId 应用 ID
 * @property key 标识
 * @property path 路径
 * @property type 类型
 */
@JsonClass(generateAdapter = true)
data class Parameters(
    @Json(name = "appId")
    val appId: String?,
    @Json(name = "key")
    val key: String?,
    @Json(name = "path")
    val path: String?,
    @Json(name = "type")
    val type: String?
) : Serializable

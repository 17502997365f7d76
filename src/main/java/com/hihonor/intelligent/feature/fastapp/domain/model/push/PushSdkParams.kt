package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 应用SDK调用轮播显示能力入参。
 *
 * @property appId 应用ID
 * @property type 标记类型
 * @property key 任务key
 * @property path 应用内路径
 */
@JsonClass(generateAdapter = true)
data class PushSdkParams(
    @Json(name = "appId") val appId: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "key") val key: String? = null,
    @Json(name = "path") val path: String? = null,
) {
    /**
     * Replaces the data-class toString with the same four fields in declaration order, so a new
     * property must be added here by hand.
     */
    override fun toString(): String =
        "PushSdkParams(appId=$appId, type=$type, key=$key, path=$path)"
}

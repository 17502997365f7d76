/*
 * Payload of a resource library message; isValid demands a non-empty appIndustryMap plus non-null
 * configType and globalVersion, without looking inside the list, so a list holding a bean with
 * null fields still passes.
 */
package com.hihonor.intelligent.feature.workspace.data.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 消息内容核心数据
 * @property appIndustryMap 应用行业映射列表
 * @property configType 配置类型标识
 * @property globalVersion 全局版本号
 */
@JsonClass(generateAdapter = true)
data class MessageContent(
    @Json(name = "appIndustryMap") val appIndustryMap: List<AppIndustryBean>?,
    @Json(name = "configType") val configType: String?,
    @Json(name = "globalVersion") val globalVersion: Int?
) {
    fun isValid(): Boolean {
        return  appIndustryMap != null && appIndustryMap.isNotEmpty() && configType != null &&
                globalVersion != null
    }
}

package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ValidPopInfoJson
 * 描述 ValidPopInfoJson
 *
 */
@JsonClass(generateAdapter = true)
public data class ValidPopInfoJson(
    // 基础信息
    @Json(name = "baseInfo")
    val baseInfo: ValidPopBaseInfoJson? = null,
    // 资源信息
    @Json(name = "resources")
    val resources: List<ValidPopResourcesJson>? = null,
    @Json(name = "reportId")
    val reportId: String? = null,
    // AB实验规则信息
    @Json(name = "abtestExpRule")
    val abtestExpRule: ValidPopAbtestExpRuleJson? = null
)

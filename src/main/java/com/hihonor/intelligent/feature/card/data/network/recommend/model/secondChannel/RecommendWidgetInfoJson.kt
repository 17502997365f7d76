package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  第二方推荐能力：推荐卡片挂件包信息
 */
@JsonClass(generateAdapter = true)
data class RecommendWidgetInfoJson(
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @Json(name = "minVersion")
    val minVersion: String? = null,
    @Json(name = "versionCode")
    val versionCode: String? = null,
    @Json(name = "showClassName")
    val showClassName: String? = null,
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "contentProviderName")
    val contentProviderName: String? = null
)

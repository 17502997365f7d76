package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 召回后的深度链接
 *
 * @param deepLink 页面深度链接
 * @param minVersionCode 兼容的最小版本号,string格式
 * @param minAndroidApiLevel 兼容的最小Android API level,string格式
 */
@JsonClass(generateAdapter = true)
public data class AdvertiseDeepLinkAfterRecallJson(
    @field:Json(name = "deepLink")
    val deepLink: String? = null,
    @field:Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @field:Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null
)

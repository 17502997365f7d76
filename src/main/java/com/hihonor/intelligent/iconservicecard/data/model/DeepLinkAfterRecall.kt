package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 回流采集项
 *
 * @property deepLink 深链
 * @property minVersionCode 归属应用所需versionCode
 * @property minAndroidApiLevel 归属应用所需Android API Level
 */
@JsonClass(generateAdapter = true)
data class DeepLinkAfterRecall(
    @Json(name = "deepLink") val deepLink: String? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
)

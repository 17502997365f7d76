package com.hihonor.intelligent.feature.multi.scene.data.multi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 卡片配置信息数据接收bean。
 */
@JsonClass(generateAdapter = true)
data class SceneCardWidgetInfoData(
    @Json(name = "versionCode") val versionCode: String? = null,
    @Json(name = "minVersion") val minVersion: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @Json(name = "contentProviderName") val contentProviderName: String? = null,
    @Json(name = "showPackageName") val showPackageName: String? = null, // 卡片所在应用包名
    @Json(name = "showClassName") val showClassName: String? = null // 卡片所在应用类名
)

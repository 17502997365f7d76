package com.hihonor.intelligent.feature.card.data.network.dialog.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 目标卡片类
 */
@JsonClass(generateAdapter = true)
data class ValidPopWidgetParamJson(
    @Json(name = "showPackageName")
    val showPackageName: String? = null,    // 目标业务包名
    @Json(name = "showClassName")
    val showClassName: String? = null,      // 目标业务类名
    @Json(name = "minVersion")
    val minVersion: String? = null,         // 目标业务的最低版本号
    @Json(name = "versionCode")
    val versionCode: String? = null,        // 目标业务的版本号
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null, // 需要的 api 等级
)

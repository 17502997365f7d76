package com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 小组件信息
 * 
 * @property showPackageName String? 展示包名
 * @property showClassName String? 展示类名
 * @property minVersion String? 最小支持版本
 * @property versionCode String? 版本码
 * @property minAndroidApiLevel String? 最小支持android版本
 */
@JsonClass(generateAdapter = true)
data class ValidPopWidgetParamJson(
    /**
     * 展示包名
     */
    @Json(name = "showPackageName") val showPackageName: String? = null,
    /**
     * 展示类名
     */
    @Json(name = "showClassName") val showClassName: String? = null,
    /**
     * 最小支持版本
     */
    @Json(name = "minVersion") val minVersion: String? = null,
    /**
     * 版本码
     */
    @Json(name = "versionCode") val versionCode: String? = null,
    /**
     * 最小支持android版本
     */
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null
)

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi uses the generated CardJsonJsonAdapter instead of reflection;
 * the JSON key "oneTouchAddType" fills the property onTouchAddType.
 */
@JsonClass(generateAdapter = true)
data class CardJson(
    @Json(name = "cardId") val cardId: String? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "size") val size: String? = null,
    @Json(name = "isDefault") val isDefault: String? = null,
    @Json(name = "showUrl") val showUrl: String? = null,
    @Json(name = "showImgUrl") val showImgUrl: String? = null,
    @Json(name = "adaptDevices") val adaptDevices: List<String>? = null,
    @Json(name = "showPackageName") val showPackageName: String? = null,
    @Json(name = "showClassName") val showClassName: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "appIconUrl") val appIconUrl: String? = null,
    @Json(name = "versionCode") val versionCode: String? = null,
    @Json(name = "minVersion") val minVersion: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String? = null,
    @Json(name = "previewType") val previewType: Int? = null,
    @Json(name = "oneTouchAddType") val onTouchAddType: Int? = null
)

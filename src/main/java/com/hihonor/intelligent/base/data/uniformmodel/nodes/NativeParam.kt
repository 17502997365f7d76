package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * minAndroidApiLevel, minVersionCode and versionCode have defaults, so decoding without one of
 * those keys goes through the adapter's default-aware constructor path.
 */
@JsonClass(generateAdapter = true)
data class NativeParam(
    @field:Json(name = "appName")
    val appName: String?,
    @field:Json(name = "deepLink")
    val deepLink: String?,
    @field:Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null,
    @field:Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @field:Json(name = "pkgName")
    val pkgName: String?,
    @field:Json(name = "versionCode")
    val versionCode: List<VersionCode>? = null,
)

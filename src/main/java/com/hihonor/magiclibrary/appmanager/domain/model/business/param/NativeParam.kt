/*
 * Native app parameter holding the minimum version code, app name, package name, minimum Android
 * API level and deep link. It keeps all five as nullable strings, so version numbers are not
 * parsed.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppInfo2

@JsonClass(generateAdapter = true)
data class NativeParam(
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "pkgName") val packageName: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @Json(name = "deepLink") val deepLink: String? = null,
) : AppInfo2 {
    /**
     * Returns the fixed code 2, which sets it apart from H5Param's 1.
     */
    override fun type(): Int {
        return 2
    }

    override fun appName(): String? {
        return appName
    }

    override fun deepLink(): String? {
        return deepLink
    }

    /**
     * This property is filled from the JSON key pkgName, not packageName.
     */
    override fun packageName(): String? {
        return packageName
    }
}

/*
 * Holds the quick-app fields read from the JSON keys minVersionCode, pkgName, minPlatformVersion,
 * appName and deepLink, all nullable and defaulting to null, and serves package name, app name and
 * deep link through AppInfo2 with type 3.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.business.param

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppInfo2

/**
 * The generated adapter is QuickAppParamJsonAdapter, and the JSON key pkgName maps to the property
 * packageName.
 */
@JsonClass(generateAdapter = true)
data class QuickAppParam(
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "pkgName") val packageName: String? = null,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String? = null,
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "deepLink") val deepLink: String? = null
) : AppInfo2 {
    // Type code of quick app links
    override fun type(): Int = 3

    override fun packageName(): String? = packageName

    override fun appName(): String? = appName

    override fun deepLink(): String? = deepLink

    /**
     * Prints packageName under its property name, not its JSON key pkgName.
     */
    override fun toString(): String {
        return "QuickAppParam(minVersionCode=$minVersionCode, packageName=$packageName, " +
                "minPlatformVersion=$minPlatformVersion, appName=$appName, deepLink=$deepLink)"
    }
}

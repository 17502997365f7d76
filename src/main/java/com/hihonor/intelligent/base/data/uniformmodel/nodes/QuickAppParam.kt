/*
 * Holds five nullable strings mapped one-to-one to JSON keys of the same names, and Moshi
 * serialises it through QuickAppParamJsonAdapter because of the @JsonClass annotation.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickAppParam(
    @Json(name = "appName")
    val appName: String?,
    @Json(name = "deepLink")
    val deepLink: String?,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String?,
    @Json(name = "minVersionCode")
    val minVersionCode: String?,
    @Json(name = "pkgName")
    val pkgName: String?
) {
    override fun toString(): String {
        return "QuickAppParam(appName=$appName, deepLink=$deepLink, minPlatformVersion=$minPlatformVersion, minVersionCode=$minVersionCode, pkgName=$pkgName)"
    }
}

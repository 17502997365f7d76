/*
 * Holds one fast-app launch entry decoded from JSON, with every field nullable, and exposes it
 * through the FastAppAction2 getter interface. Each getter returns its property unchanged.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppLinkSource
import unnamed.FastAppAction2

/**
 * 快服务应用入口class。
 *
 */
@JsonClass(generateAdapter = true)
data class FastAppActionJson(
    @Json(name = "actionType") val actionType: String?,
    @Json(name = "deepLink") val deepLink: String?,
    @Json(name = "appName") val appName: String?,
    @Json(name = "pkgName") val pkgName: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String?,
    @Json(name = "parameters") val parameters: ParametersJson?
) : FastAppAction2 {
    override fun actionType(): String? = actionType

    override fun deepLink(): String? = deepLink

    override fun appName(): String? = appName

    override fun pkgName(): String? = pkgName

    override fun minVersionCode(): String? = minVersionCode

    override fun minAndroidApiLevel(): String? = minAndroidApiLevel

    override fun minPlatformVersion(): String? = minPlatformVersion

    /**
     * Returns the ParametersJson as an AppLinkSource, which compiles only because ParametersJson
     * is an AppLinkSource. A null parameters value stays null.
     */
    override fun parameters(): AppLinkSource? = parameters
}

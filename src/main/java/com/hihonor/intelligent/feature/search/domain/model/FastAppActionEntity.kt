/*
 * Domain form of one app action. It exposes its eight nullable properties through the
 * FastAppAction2 accessor methods, and each accessor returns the matching property. Every
 * constructor argument defaults to null, so any subset can be supplied.
 */
package com.hihonor.intelligent.feature.search.domain.model

import com.hihonor.intelligent.feature.search.data.network.model.ParametersInfo
import com.squareup.moshi.JsonClass
import unnamed.AppLinkSource
import unnamed.FastAppAction2

@JsonClass(generateAdapter = true)
data class FastAppActionEntity(
    val actionType: String? = null,
    val deepLink: String? = null,
    val appName: String? = null,
    val pkgName: String? = null,
    val minVersionCode: String? = null,
    val minAndroidApiLevel: String? = null,
    val minPlatformVersion: String? = null,
    val parameters: ParametersInfo? = null
) : FastAppAction2 {

    /**
     * Values are handed back unchanged: strings such as minVersionCode or minAndroidApiLevel are
     * not parsed or checked here.
     */
    override fun actionType(): String? = actionType

    override fun appName(): String? = appName

    override fun deepLink(): String? = deepLink

    override fun minAndroidApiLevel(): String? = minAndroidApiLevel

    override fun minPlatformVersion(): String? = minPlatformVersion

    override fun minVersionCode(): String? = minVersionCode

    /**
     * ParametersInfo is returned as AppLinkSource, so it must stay a subtype of that interface.
     */
    override fun parameters(): AppLinkSource? = parameters

    override fun pkgName(): String? = pkgName
}

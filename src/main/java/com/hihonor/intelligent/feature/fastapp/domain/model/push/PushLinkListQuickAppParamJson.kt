/*
 * Holds the quick-app fields of a push link list item as nullable strings, each defaulting to
 * null, and is read and written through a Moshi adapter built for it.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLinkListQuickAppParamJson(
    @Json(name = "appName") val appName: String? = null,
    @Json(name = "minPlatformVersion") val minPlatformVersion: String? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null,
    @Json(name = "deepLink") val deepLink: String? = null,
    @Json(name = "pkgName") val pkgName: String? = null
)

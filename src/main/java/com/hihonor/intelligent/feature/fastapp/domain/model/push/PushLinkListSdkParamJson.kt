/*
 * Holds the SDK-related fields of a push link list item: a nested PushSdkParams and two nullable
 * strings, all defaulting to null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushLinkListSdkParamJson(
    @Json(name = "parameters") val parameters: PushSdkParams? = null,
    @Json(name = "pkgName")val pkgName: String? = null,
    @Json(name = "minVersionCode") val minVersionCode: String? = null
)

/*
 * Holds a deep link together with a minimum version code and a minimum Android API level, all kept
 * as nullable strings.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeepLinkAfterRecall (
    @Json(name = "deepLink") val deepLink: String?,
    @Json(name = "minVersionCode") val minVersionCode: String?,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String?
)

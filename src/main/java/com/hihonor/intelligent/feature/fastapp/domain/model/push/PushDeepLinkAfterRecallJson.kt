/*
 * Holds a deep link plus minimum version code and Android API level, all optional JSON strings
 * defaulting to null.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushDeepLinkAfterRecallJson(
    @Json(name = "deepLink")
    val deepLink: String? = null,
    @Json(name = "minVersionCode")
    val minVersionCode: String? = null,
    @Json(name = "minAndroidApiLevel")
    val minAndroidApiLevel: String? = null
)

/*
 * Moshi model for a push payload with a package name, a landing page URL and a nested deep-link
 * object, each null when its key is absent.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushAppInfoForPreloadInfoJson(
    @Json(name = "appPkgName") val appPkgName: String? = null,
    @Json(name = "landingPageUrl") val landingPageUrl: String? = null,
    @Json(name = "deepLinkAfterRecall") val deepLinkAfterRecall: PushDeepLinkAfterRecallJson? = null,
)

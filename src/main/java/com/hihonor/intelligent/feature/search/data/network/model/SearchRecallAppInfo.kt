/*
 * App details: id, name, display name, icon URL, package name and service card type, each an
 * optional string that defaults to null and is read by SearchRecallAppInfoJsonAdapter.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class SearchRecallAppInfo(
    @Json(name = "appId")
    val appId: String? = null,
    @Json(name = "appName")
    val appName: String? = null,
    @Json(name = "appIconUrl")
    val appIconUrl: String? = null,
    @Json(name = "appDisplayName")
    val appDisplayName: String? = null,
    @Json(name = "packageName")
    val packageName: String? = null,
    @Json(name = "serviceCardType")
    val serviceCardType: String? = null,
)

/*
 * Request body with an optional device type and privacy switch, both null by default;
 * SearchListRequestJsonAdapter converts it to and from JSON.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
    generateAdapter = true
)
data class SearchListRequest(
    @Json(name = "deviceType")
    val deviceType: String? = null,
    @Json(name = "privacySwitch")
    val privacySwitch: Int? = null,
)

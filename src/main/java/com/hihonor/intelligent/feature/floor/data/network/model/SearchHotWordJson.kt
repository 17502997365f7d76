/*
 * Holds the search hot-word config switch as a raw string, null when the key is absent.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SearchHotWordJson(
    @Json(name = "configSwitch") val configSwitch: String? = null,
)

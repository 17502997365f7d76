/*
 * Request body sending service ids under the key "serviceIdList", empty by default.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendServiceIdListRequest(
    @Json(name = "serviceIdList")
    val serviceIds: List<String> = mutableListOf(),
)

/*
 * Carries a required service id, serialized to and from the JSON field serviceId.
 */
package com.hihonor.intelligent.feature.permanent.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnbindPermanentRequest(
    /**
     * 服务 id
     */
    @field:Json(name = "serviceId")
    val serviceId: String,
)

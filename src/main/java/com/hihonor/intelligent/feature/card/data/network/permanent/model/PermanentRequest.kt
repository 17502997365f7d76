/*
 * Carries a request body of five integers. count has no default and must be supplied; the others
 * default to null, 0, 0 and 1 in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.permanent.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PermanentRequest(
    @Json(name = "count")
    val count: Int,
    @Json(name = "isFirstRequest")
    val isFirstRequest: Int? = null,
    @Json(name = "onlyBindWithDevice")
    val onlyBindWithDevice: Int? = 0,
    @Json(name = "model")
    val model: Int = 0,
    @Json(name = "opShielded")
    val opShielded: Int? = 1
) {
    override fun toString(): String {
        return "PermanentRequest(count=$count, serviceIds=$isFirstRequest, isBindWithDevice=$onlyBindWithDevice, model=$model, opShielded=$opShielded)"
    }
}

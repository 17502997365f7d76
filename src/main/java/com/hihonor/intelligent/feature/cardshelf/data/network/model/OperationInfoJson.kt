/*
 * Carries an optional orderId and weight from the network; a missing key leaves its property null.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationInfoJson(
    @Json(name = "orderId") val orderId: Int? = null,
    @Json(name = "weight") val weight: Int? = null
)

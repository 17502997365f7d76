/*
 * Holds the nullable orderId and weight integers that Moshi reads from JSON.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationInfo(
    var orderId: Int?,
    var weight: Int?
)

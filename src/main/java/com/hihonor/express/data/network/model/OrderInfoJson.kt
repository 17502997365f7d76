/*
 * Carries an order's id, merchant, a list of commodity entries and a hasPredictTime flag that is
 * kept as a string.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrderInfoJson {
    @field:Json(name = "commodityInfo")
    var commodityInfo: List<CommodityInfoJson>? = null

    @field:Json(name = "hasPredictTime")
    var hasPredictTime: String? = null

    @field:Json(name = "merchant")
    var merchant: String? = null

    @field:Json(name = "orderId")
    var orderId: String? = null
}
